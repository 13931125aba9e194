/*
 * Unchecked exception with no fields, constructors or message of its own.
 */
package com.cloud.api.exception;

public class BusinessException extends RuntimeException {
}
