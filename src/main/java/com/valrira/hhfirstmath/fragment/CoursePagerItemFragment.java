/*
 * Shows the signed-in user's courses for one module as a list of titles loaded from getMyCourse.
 * newInstance stores the module id in the arguments, loadArguments reads it back, and initView
 * binds the adapter and calls tryLoad. The loaded and loading flags stop tryLoad from sending a
 * second request, while refresh always sends one. setLoading passes the loading state to the load
 * window and to a hosting CourseView.
 */
package com.valrira.hhfirstmath.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.valrira.hhfirstmath.R;
import com.valrira.hhfirstmath.baseclass.BaseFragment;
import com.valrira.hhfirstmath.baseclass.BaseResponse;
import com.valrira.hhfirstmath.bean.SubjectData;
import com.valrira.hhfirstmath.callback.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import contract.CourseView;
import retrofit2.Call;

/**
 * One page of my courses: the signed-in user's courses of one module (-1: all), from the server.
 */
public class CoursePagerItemFragment extends BaseFragment {
    private int moduleId;
    /**
     * Set only after a successful load, so after an error tryLoad will request again.
     */
    private boolean loaded = false;
    private boolean loading = false;
    /**
     * The same list object backs the adapter, so refilling it and calling notifyDataSetChanged
     * updates the view.
     */
    private final List<String> titles = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    /**
     * Passing the id through the arguments Bundle rather than a field lets it survive when Android
     * re-creates the fragment.
     */
    public static CoursePagerItemFragment newInstance(int moduleId) {
        CoursePagerItemFragment fragment = new CoursePagerItemFragment();
        Bundle args = new Bundle();
        args.putInt("module_id", moduleId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_course_list, container, false);
    }

    @Override
    public void loadArguments() {
        // A missing key reads as -1, the all-modules value.
        moduleId = getArguments().getInt("module_id", -1);
    }

    @Override
    public void initView(View view) {
        ListView listView = view.findViewById(R.id.lv_course);
        listView.setEmptyView(view.findViewById(R.id.tv_empty));
        adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, titles);
        listView.setAdapter(adapter);
        tryLoad();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Loads the page unless it has loaded or is loading.
     */
    public void tryLoad() {
        // Skips when a request is in flight or the list has already loaded.
        if (!loaded && !loading) {
            refresh(true);
        }
    }

    public void refresh(boolean showLoading) {
        // With no service nothing is sent, and the flags stay as they were.
        if (mAPIService == null) {
            return;
        }
        // Set before the request is enqueued, so a tryLoad made during the request does nothing.
        setLoading(true);
        if (showLoading) {
            showLoadWindow("正在加载中...");
        }
        mAPIService.getMyCourse(moduleId).enqueue(new HttpCallback<BaseResponse<List<SubjectData.ModulesBean.ChaptersBean>>>() {
            @Override
            public void onSuccess(Call<BaseResponse<List<SubjectData.ModulesBean.ChaptersBean>>> call, BaseResponse<List<SubjectData.ModulesBean.ChaptersBean>> response) {
                // Clearing first makes a refresh replace the list instead of appending to it.
                titles.clear();
                for (SubjectData.ModulesBean.ChaptersBean chapter : response.getData()) {
                    titles.add(chapter.getTitle());
                }
                adapter.notifyDataSetChanged();
                loaded = true;
                setLoading(false);
            }

            @Override
            public void onError(int code, String msg) {
                setLoading(false);
                // The callback may arrive when mContext is null, and the toast is skipped then.
                if (mContext != null) {
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void setLoading(boolean loading) {
        this.loading = loading;
        // The window is hidden only when loading turns false; whether it was shown depends on
        // refresh's showLoading argument.
        if (!loading) {
            hideLoadWindow();
        }
        if (getActivity() instanceof CourseView) {
            ((CourseView) getActivity()).setLoading(loading);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 5019) {
            // Reloads without the load window even if the page has already loaded, because it
            // calls refresh rather than tryLoad.
            refresh(false);
        }
    }
}
