/*
 * Declares one no-argument, no-result operation, exitLogin, for implementers to provide.
 */
package com.cloud.api;

public interface IGlobalManager {

    void exitLogin();

}
