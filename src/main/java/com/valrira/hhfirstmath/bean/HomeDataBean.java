/*
 * Holds the home-screen reply as three lists: banner ads, free courses, and modules that each hold
 * chapters. There are getters but no setters, so the lists are filled by whatever builds the
 * object from the reply. A list missing from the reply stays null.
 */
package com.valrira.hhfirstmath.bean;

import java.util.List;

/**
 * The home screen: banner ads, free courses and the course modules with their chapters.
 */
public class HomeDataBean {
    /**
     * One entry per banner slide. Its link is what NewWebDisActivity later shows as jump_url.
     */
    private List<AdsEntity> ads;
    /**
     * The list that RecycleTasteCourseAdapter shows, using each entry's title and img.
     */
    private List<FreesEntity> frees;
    /**
     * Each module groups its chapters. Its name is a likely source for the course tab titles.
     */
    private List<ModuleEntity> module;

    public List<AdsEntity> getAds() {
        return ads;
    }

    public List<FreesEntity> getFrees() {
        return frees;
    }

    public List<ModuleEntity> getModule() {
        return module;
    }

    /**
     * Every field is kept as text, even where the reply may hold a number.
     */
    public static class AdsEntity {
        private String id;
        private String type;
        private String img;
        private String linkurl;
        private String title;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getImg() {
            return img;
        }

        public String getLinkurl() {
            return linkurl;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * Only title and img are shown by the course row; the two ids are passed along for later use.
     */
    public static class FreesEntity {
        private String id;
        private String pl_id;
        private String title;
        private String img;

        public String getId() {
            return id;
        }

        public String getPl_id() {
            return pl_id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }
    }

    /**
     * chapters is null, not empty, when the reply omits it, so callers have to check it before
     * looping.
     */
    public static class ModuleEntity {
        private String id;
        private String name;
        private List<ChaptersEntity> chapters;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<ChaptersEntity> getChapters() {
            return chapters;
        }

        /**
         * All values, counts and prices included, are strings, so any arithmetic needs the caller
         * to parse them first.
         */
        public static class ChaptersEntity {
            private String id;
            private String cid;
            private String sid;
            private String mid;
            private String title;
            private String desc;
            private String pic_url;
            private String img2;
            /**
             * The price, like every field in this class, is text exactly as received. A screen
             * that shows it can print it without conversion.
             */
            private String price;
            private String yprice;
            private String buyers;
            /**
             * These are text like the rest, so any yes-or-no test on them is a string comparison
             * done by the caller.
             */
            private String have_buy;
            private String in_cart;
            private String posts;
            private String q_num;
            private String total_videos;
            private String version;
            /**
             * The value arrives as text and is returned unchanged.
             */
            private String videos;

            public String getId() {
                return id;
            }

            public String getCid() {
                return cid;
            }

            public String getSid() {
                return sid;
            }

            public String getMid() {
                return mid;
            }

            public String getTitle() {
                return title;
            }

            public String getDesc() {
                return desc;
            }

            public String getPic_url() {
                return pic_url;
            }

            public String getImg2() {
                return img2;
            }

            public String getPrice() {
                return price;
            }

            public String getYprice() {
                return yprice;
            }

            public String getBuyers() {
                return buyers;
            }

            public String getHave_buy() {
                return have_buy;
            }

            public String getIn_cart() {
                return in_cart;
            }

            public String getPosts() {
                return posts;
            }

            public String getQ_num() {
                return q_num;
            }

            public String getTotal_videos() {
                return total_videos;
            }

            public String getVersion() {
                return version;
            }

            public String getVideos() {
                return videos;
            }
        }
    }
}
