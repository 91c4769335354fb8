package ui;

/**
 * A screen that shows the user's profile and can reload it.
 */
public interface CourseView {
    void onRefreshUserInfo(boolean refresh);
}
