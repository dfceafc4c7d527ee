package app.login.ui;

class ErrorCodeMapper {

    /**
     * 获取兼容 login 的状态码
     *
     * @param code        api 返回码
     * @param defaultCode code 为 0 时作为默认的 code 返回
     * @return 映射后的 code
     */
    static int mapResultCode(int code, int defaultCode) {
        // 103000 becomes 0 and 200020 becomes 80200; a raw 0 is replaced by defaultCode, and every
        // other code passes through unchanged.
        switch (code) {
            case 103000:
                code = 0;
                break;
            case 200020:
                code = 80200;
                break;
            case 0:
                code = defaultCode;
                break;
        }
        return code;
    }
}
