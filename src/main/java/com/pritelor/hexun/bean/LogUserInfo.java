package com.pritelor.hexun.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LogUserInfo extends HttpNoData {

    private DataDTO data;
    private List<DataListDTO> dataList;

    public DataDTO getData() {
        return data;
    }

    public List<DataListDTO> getDataList() {
        return dataList;
    }

    public static class DataDTO {
        private String token;
        private Integer userId;
        private String avatar;
        private String nickName;
        private String username;
        private String userSig;
        private String qrCodePath;

        public String getToken() {
            return token;
        }

        public Integer getUserId() {
            return userId;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickName() {
            return nickName;
        }

        public String getUsername() {
            return username;
        }

        public String getUserSig() {
            return userSig;
        }

        public String getQrCodePath() {
            return qrCodePath;
        }
    }

    public static class DataListDTO implements Parcelable {
        private Integer userId;
        private String nickName;
        private String username;

        protected DataListDTO(Parcel in) {
            userId = in.readByte() == 0 ? null : in.readInt();
            nickName = in.readString();
            username = in.readString();
        }

        public static final Creator<DataListDTO> CREATOR = new Creator<DataListDTO>() {
            @Override
            public DataListDTO createFromParcel(Parcel in) {
                return new DataListDTO(in);
            }

            @Override
            public DataListDTO[] newArray(int size) {
                return new DataListDTO[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (userId == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(userId);
            }
            dest.writeString(nickName);
            dest.writeString(username);
        }

        public Integer getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getUsername() {
            return username;
        }
    }
}
