// Stand-in for React Native's ViewManager, a type only.
package com.facebook.react.uimanager;

public abstract class ViewManager<T, C> {
}
