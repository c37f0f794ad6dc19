// Part of the backend stand-in (stubserver.BackendServer): the error answer of its REST routes.
package stubserver;

/**
 * An error answer: the HTTP status and one error code, sent as
 * {"meta": {"status"}, "errors": [{"code", "message"}]}.
 */
final class ApiError extends RuntimeException {

    final int status;
    final String code;

    ApiError(int status, String code, String message) {
        super(message);
        this.status = status;
        this.code = code;
    }
}
