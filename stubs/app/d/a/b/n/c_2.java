// Stand-in for the speed-test error type (mirrors JSpeedTest's SpeedTestError).
package d.a.b.n;

public enum c_2 {
    INVALID_HTTP_RESPONSE, SOCKET_ERROR, SOCKET_TIMEOUT, CONNECTION_ERROR, MALFORMED_URI, UNSUPPORTED_PROTOCOL
}
