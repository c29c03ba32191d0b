// Stand-in for Sourcepoint's consent library: a type only, as the stand-in shows no native messages.
package com.sourcepoint.cmplibrary.core.nativemessage

class MessageStructure
