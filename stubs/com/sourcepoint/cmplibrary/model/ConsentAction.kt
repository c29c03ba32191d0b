// Stand-in for Sourcepoint's consent library: the user's choice and the message language.
package com.sourcepoint.cmplibrary.model

/**
 * Two actions only, unlike Sourcepoint's library.
 */
enum class ActionType { ACCEPT_ALL, REJECT_ALL }

data class ConsentAction(val actionType: ActionType)

enum class MessageLanguage { GERMAN }
