package com.pritelor.hexun.bean;

public class SearchUserInfoByScan extends HttpNoData {
}
