package hik.common.hi.core.server.client.main.entity.response;

/**
 * Envelope of a server reply: result code, message and the payload.
 */
public class BaseResponse<T> {

    public String code;

    public String msg;

    public T data;
}
