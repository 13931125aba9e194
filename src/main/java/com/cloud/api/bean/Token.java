/*
 * Serializable holder for a single token string.
 */
package com.cloud.api.bean;

import java.io.Serializable;

/**
 * token
 */
public class Token implements Serializable {

    private String token;
}
