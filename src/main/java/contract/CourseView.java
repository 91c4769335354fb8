package contract;

/**
 * A screen that hosts course pages and is told while one of them loads.
 */
public interface CourseView {
    void setLoading(boolean loading);
}
