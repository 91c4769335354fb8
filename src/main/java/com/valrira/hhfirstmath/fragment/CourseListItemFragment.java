/*
 * Shows one module's chapter titles as a plain list. setModuleData hands in the module, and
 * initView copies its chapter titles once into an ArrayAdapter, with an empty view shown when
 * there are none.
 */
package com.valrira.hhfirstmath.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valrira.hhfirstmath.R;
import com.valrira.hhfirstmath.baseclass.BaseFragment;
import com.valrira.hhfirstmath.bean.SubjectData;

import java.util.ArrayList;
import java.util.List;

/**
 * One course tab of the home screen: the chapters of its module.
 */
public class CourseListItemFragment extends BaseFragment {
    /**
     * Read only in initView, so it must be set before the view is built; setting it later does not
     * change the list shown.
     */
    private SubjectData.ModulesBean moduleData;

    public void setModuleData(SubjectData.ModulesBean moduleData) {
        this.moduleData = moduleData;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_course_list, container, false);
    }

    @Override
    public void initView(View view) {
        List<String> titles = new ArrayList<>();
        // A null module or a null chapter list gives an empty title list, so the empty view shows
        // instead of a crash.
        if (moduleData != null && moduleData.getChapters() != null) {
            for (SubjectData.ModulesBean.ChaptersBean chapter : moduleData.getChapters()) {
                titles.add(chapter.getTitle());
            }
        }
        ListView listView = view.findViewById(R.id.lv_course);
        // ListView shows this view in place of the list whenever the adapter has no items.
        listView.setEmptyView(view.findViewById(R.id.tv_empty));
        listView.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, titles));
    }
}
