package com.ixvebex.app.bean;

import com.ixvebex.app.bean.Page;
import java.util.List;

/**
 * A page of community comments. Each comment (CommentListBean) may carry the decoration company
 * (userType 4), the agency (userType 2) and the floor plan it is about.
 */
public class CommentList {
    /**
     * Both fields stay null until set.
     */
    private List<CommentListBean> commentList;
    private Page page;

    public List<CommentListBean> getCommentList() {
        return commentList;
    }

    public Page getPage() {
        return page;
    }

    public void setCommentList(List<CommentListBean> commentList) {
        this.commentList = commentList;
    }

    public void setPage(Page page) {
        this.page = page;
    }


    /**
     * One comment; isCommended is 1 when the user already liked it.
     */
    public static class CommentListBean {
        private int commentId;
        private int userId;
        /**
         * By the class comment, 4 goes with companyInfo and 2 with usersAgencyInfo. For other
         * types those objects may be null.
         */
        private int userType;
        private String username;
        private String myface;
        private String content;
        private String addTime;
        /**
         * May be null when no pictures were set, as may each of the info objects below.
         */
        private List<String> picList;
        private int supportCount;
        /**
         * An int, not a boolean: 1 means already liked. supportCount is a separate count and is
         * not derived from it.
         */
        private int isCommended;
        private CompanyInfoBean companyInfo;
        private UsersAgencyInfoBean usersAgencyInfo;
        private XiaoquModelInfoBean xiaoquModelInfo;

        public int getCommentId() {
            return commentId;
        }

        public int getUserId() {
            return userId;
        }

        public int getUserType() {
            return userType;
        }

        public String getUsername() {
            return username;
        }

        public String getMyface() {
            return myface;
        }

        public String getContent() {
            return content;
        }

        public String getAddTime() {
            return addTime;
        }

        public List<String> getPicList() {
            return picList;
        }

        public int getSupportCount() {
            return supportCount;
        }

        public int getIsCommended() {
            return isCommended;
        }

        public CompanyInfoBean getCompanyInfo() {
            return companyInfo;
        }

        public UsersAgencyInfoBean getUsersAgencyInfo() {
            return usersAgencyInfo;
        }

        public XiaoquModelInfoBean getXiaoquModelInfo() {
            return xiaoquModelInfo;
        }

        public void setCommentId(int commentId) {
            this.commentId = commentId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setMyface(String myface) {
            this.myface = myface;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public void setPicList(List<String> picList) {
            this.picList = picList;
        }

        public void setSupportCount(int supportCount) {
            this.supportCount = supportCount;
        }

        public void setIsCommended(int isCommended) {
            this.isCommended = isCommended;
        }

        public void setCompanyInfo(CompanyInfoBean companyInfo) {
            this.companyInfo = companyInfo;
        }

        public void setUsersAgencyInfo(UsersAgencyInfoBean usersAgencyInfo) {
            this.usersAgencyInfo = usersAgencyInfo;
        }

        public void setXiaoquModelInfo(XiaoquModelInfoBean xiaoquModelInfo) {
            this.xiaoquModelInfo = xiaoquModelInfo;
        }

        /**
         * The decoration company a company user comments for.
         */
        public static class CompanyInfoBean {
            private int companyId;
            private String companyHeadpic;
            private String tel;

            public int getCompanyId() {
                return companyId;
            }

            public String getCompanyHeadpic() {
                return companyHeadpic;
            }

            public String getTel() {
                return tel;
            }

            public void setCompanyId(int companyId) {
                this.companyId = companyId;
            }

            public void setCompanyHeadpic(String companyHeadpic) {
                this.companyHeadpic = companyHeadpic;
            }

            public void setTel(String tel) {
                this.tel = tel;
            }
        }

        /**
         * The agency of a broker user: its name and phone.
         */
        public static class UsersAgencyInfoBean {
            private String name;
            private String mobile;

            public String getName() {
                return name;
            }

            public String getMobile() {
                return mobile;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }
        }

        /**
         * The floor plan a comment is about.
         */
        public static class XiaoquModelInfoBean {
            private int modelId;
            private String houseNo;
            private String houseFrame;
            /**
             * A double, and 0 when never set.
             */
            private double houseArea;
            private String pic;

            public int getModelId() {
                return modelId;
            }

            public String getHouseNo() {
                return houseNo;
            }

            public String getHouseFrame() {
                return houseFrame;
            }

            public double getHouseArea() {
                return houseArea;
            }

            public String getPic() {
                return pic;
            }

            public void setModelId(int modelId) {
                this.modelId = modelId;
            }

            public void setHouseNo(String houseNo) {
                this.houseNo = houseNo;
            }

            public void setHouseFrame(String houseFrame) {
                this.houseFrame = houseFrame;
            }

            public void setHouseArea(double houseArea) {
                this.houseArea = houseArea;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }
        }
    }
}
