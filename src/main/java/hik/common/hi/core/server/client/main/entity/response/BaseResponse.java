package hik.common.hi.core.server.client.main.entity.response;

/**
 * Envelope of a server reply carrying a payload of type T (NegotiationResponse's base; nothing reads
 * its fields, so it declares none).
 */
public class BaseResponse<T> {
}
