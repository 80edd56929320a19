/*
 * Groups the response types of the friend calls as static nested Result classes. Four of them only
 * fix a serialization version. Others carry a looked-up account, a request's sender and message,
 * or a friend list of plain ListItem entries, all exposed through getters only.
 */
package org.eclipse.szqd.shanji.core;

import java.util.List;

/**
 * 好友接口的返回
 */
public class BuddyClasses {

    /**
     * AddBuddyInfo and the next three classes add nothing beyond Result; each exists so its call
     * has a type of its own.
     */
    public static class AddBuddyInfo extends Result {
        private static final long serialVersionUID = 4211893620617434481L;
    }

    public static class AnswerBuddyInfo extends Result {
        private static final long serialVersionUID = -6079035152441790365L;
    }

    public static class RenameBuddyInfo extends Result {
        private static final long serialVersionUID = 2309473851160271937L;
    }

    public static class Note2BuddyInfo extends Result {
        private static final long serialVersionUID = 7710496233520981154L;
    }

    /**
     * 查询用户：result 0 是用户，1 不是用户
     */
    public static class CheckAccountInfo extends Result {
        private static final long serialVersionUID = -1457329003317618842L;

        /**
         * The id, mobile and email of the account that was looked up; with getters only, they are
         * filled by code that writes the fields directly.
         */
        private Long id;
        private String mobile;
        private String email;

        public Long getId() {
            return id;
        }

        public String getMobile() {
            return mobile;
        }

        public String getEmail() {
            return email;
        }
    }

    /**
     * 好友请求：aid 为请求者
     */
    public static class TryAskBuddyInfo extends Result {
        private static final long serialVersionUID = 3361806402289755306L;

        /**
         * Together with email, mobile and msg, this describes one request as read from the
         * response.
         */
        private Long aid;
        private String email;
        private String mobile;
        private String msg;

        public Long getAid() {
            return aid;
        }

        public String getEmail() {
            return email;
        }

        public String getMobile() {
            return mobile;
        }

        public String getMsg() {
            return msg;
        }
    }

    public static class ListBuddyInfo extends Result {
        private static final long serialVersionUID = -8550964741958213627L;

        /**
         * Null when the response had no list, so callers must check before iterating.
         */
        private List<ListItem> list;

        public List<ListItem> getList() {
            return list;
        }

        /**
         * ListItem is not Serializable and does not extend Result; it is a plain holder for one
         * friend entry.
         */
        public static class ListItem {
            private Long fid;
            private String email;
            private String mobile;
            private String nickname;

            public Long getFid() {
                return fid;
            }

            public String getEmail() {
                return email;
            }

            public String getMobile() {
                return mobile;
            }

            public String getNickname() {
                return nickname;
            }
        }
    }

}
