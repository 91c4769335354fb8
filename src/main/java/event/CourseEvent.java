package event;

import java.util.List;

/**
 * Course modules to show: the last id is the one to select; reset rebuilds the pages.
 */
public class CourseEvent {
    private final List<Integer> moduleIds;
    private final boolean reset;

    public CourseEvent(List<Integer> moduleIds, boolean reset) {
        this.moduleIds = moduleIds;
        this.reset = reset;
    }

    public List<Integer> getModuleIds() {
        return moduleIds;
    }

    public boolean isReset() {
        return reset;
    }
}
