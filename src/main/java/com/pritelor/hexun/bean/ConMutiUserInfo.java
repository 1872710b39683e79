package com.pritelor.hexun.bean;

public class ConMutiUserInfo extends HttpNoData {
}
