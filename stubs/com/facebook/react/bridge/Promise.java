// Stand-in for React Native's Promise: the JS side's answer to a native call.
package com.facebook.react.bridge;

/**
 * Has no reject methods, unlike React Native's.
 */
public interface Promise {
    void resolve(Object value);
}
