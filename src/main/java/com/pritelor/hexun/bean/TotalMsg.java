package com.pritelor.hexun.bean;

public class TotalMsg extends HttpNoData {
}
