package com.pritelor.hexun.bean;

public class HttpWithData<T> extends HttpNoData {

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
