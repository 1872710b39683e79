package com.hihonor.adsdk.base.model;

/**
 * 请求结果封装bean
 *
 **/
public class ResultBean {

    /**
     * 返回码
     */
    private int code;

    /**
     * 消息
     */
    public String msg;

    /**
     * 初始化结果数据封装bean
     *
     * @param code 返回码
     * @param msg  消息
     */
    public ResultBean(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /**
     * 获取code数据结果
     *
     * @return code
     */
    public int getCode() {
        return code;
    }

    /**
     * 获取msg
     *
     * @return msg
     */
    public String getMsg() {
        // msg is public, so it can change without setMsg. This returns its current value.
        return msg;
    }

    /**
     * 把ResultBean 装换成字符串
     *
     * @return 拼接好的字符串
     */
    @Override
    public String toString() {
        // For code 0 and msg "ok" this gives ResultBean{code=0, msg='ok'}, and a null msg prints
        // as msg='null'.
        return "ResultBean{" + "code=" + code + ", msg='" + msg + '\'' + '}';
    }

    /**
     * 设置code
     *
     * @param code 设置返回码code
     */
    public void setCode(int code) {
        this.code = code;
    }

    /**
     * 设置返回消息
     *
     * @param msg 设置返回消息
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }
}
