package com.pritelor.hexun.bean;

import android.view.View;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class NearByUser extends HttpNoData {

    private int status;
    private List<DataDTO> data;

    public int getStatus() {
        return status;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO implements MultiItemEntity {
        private int itemType;
        private transient View view;
        private int userId;
        private String avatar = "";
        private String nickName = "";
        private int gender;
        private int privilege;
        private String distance = "";

        @Override
        public int getItemType() {
            return itemType;
        }

        public View getView() {
            return view;
        }

        public int getUserId() {
            return userId;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickName() {
            return nickName;
        }

        public int getGender() {
            return gender;
        }

        public int getPrivilege() {
            return privilege;
        }

        public String getDistance() {
            return distance;
        }
    }
}
