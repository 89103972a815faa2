/*
 * Shows a list of FAQ entries, read from the local Faq store, in a vertical RecyclerView below a
 * header with a back button and a title. onViewCreated binds the views, sets up the header and
 * attaches an empty adapter. onActivityCreated then fills faqList, the one list the adapter reads
 * from, and notifies the adapter. Each row shows the question as plain text and the answer
 * rendered from HTML.
 */
package com.ralvania.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvania.R;
import com.ralvania.database.Faq;
import com.ralvania.utils.DividerDecoration;
import com.ralvania.utils.HtmlTagHandler;
import com.ralvania.utils.Methods;
import com.ralvania.utils.Validation;

import java.util.ArrayList;
import java.util.List;

public class FAQFragment extends BaseFragment {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.rv_faq)
    RecyclerView rv_faq;

    /**
     * Shared by the fragment and FaqAdapter, and the adapter keeps no copy of its own, so every
     * change here must be followed by a notify call.
     */
    List<Faq> faqList = new ArrayList<>();
    LinearLayoutManager linearLayoutManager;
    FaqAdapter faqAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_faq, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        setHeader();

        linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        rv_faq.setLayoutManager(linearLayoutManager);

        // The 16dp spacing is converted to pixels for the current screen, and the cast truncates
        // it to an int.
        rv_faq.addItemDecoration(new DividerDecoration((int) Methods.convertDpToPixel(16, mActivity), true));

        faqAdapter = new FaqAdapter();
        rv_faq.setAdapter(faqAdapter);
    }

    public void setHeader() {
        iv_back.setVisibility(View.VISIBLE);
        // Clicks go to this fragment's onClick, which FAQFragment inherits from BaseFragment.
        iv_back.setOnClickListener(this);

        tv_title.setText(mActivity.mResources.getString(R.string.faqs));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Data is loaded here rather than in onViewCreated, after the adapter has been set.
        setFaqData();
    }

    private void setFaqData() {
        // A rebuilt view loads the list again, so it is cleared first.
        faqList.clear();
        faqList.addAll(Faq.getFaqList());
        faqAdapter.notifyDataSetChanged();
    }

    class FaqAdapter extends RecyclerView.Adapter<FaqAdapter.ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_faq, parent, false));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            final Faq faq = faqList.get(holder.getAdapterPosition());

            holder.tv_question.setText(Validation.getValidateString(faq.getQuestion()));
            // The answer is HTML, and any tags the platform parser does not know are passed to
            // HtmlTagHandler.
            holder.tv_answer.setText(Html.fromHtml(faq.getAnswer(), null, new HtmlTagHandler()));
        }

        @Override
        public int getItemCount() {
            return faqList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.tv_question)
            TextView tv_question;

            @BindView(R.id.tv_answer)
            TextView tv_answer;

            public ViewHolder(View itemView) {
                super(itemView);
                // Fills tv_question and tv_answer from the row layout through the generated
                // binding class for this holder.
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
