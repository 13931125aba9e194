/*
 * Empty marker interface, implemented by BaseApi and through it by CloudApi.
 */
package com.cloud.api;

public interface Api {
}
