// Stand-in for React Native's JavaScriptModule: the marker of an interface that JS implements.
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
