package com.ralvafen.android.ui.news.details;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.ralvafen.android.R;

/**
 * Finds every view of the news detail layout once. The sliding panel starts INVISIBLE. On restore,
 * setupViews makes it visible.
 */
public class NewsDetailsFragment$NewsFragmentHolderExt$ViewHolder {
  
  public WebView testWebView;
  public ScrollView scrollView;
  public TextView commentsButton;
  public TextView relatedNewsButton;
  public SlidingUpPanelLayout slidingPanel;
  public TextView newsName, sportsName, publDate;
  public ViewGroup panelTopSection;
  public TextView source, sourceTitle, author, authorTitle;
  final NewsDetailsFragment$NewsFragmentHolderExt owner;
  
  public NewsDetailsFragment$NewsFragmentHolderExt$ViewHolder(NewsDetailsFragment$NewsFragmentHolderExt extension, View view) {
    owner = extension;
    slidingPanel = ((SlidingUpPanelLayout) view.findViewById(R.id.sliding_layout));
    slidingPanel.setVisibility(View.INVISIBLE);
    this.scrollView = ((ScrollView) view.findViewById(R.id.scroll_view));
    this.testWebView = ((WebView) view.findViewById(R.id.detail_text_web_view));
    this.newsName = ((TextView) view.findViewById(R.id.news_name));
    this.sportsName = ((TextView) view.findViewById(R.id.sports_name));
    this.publDate = ((TextView) view.findViewById(R.id.publ_date));
    this.sourceTitle = ((TextView) view.findViewById(R.id.news_source_title));
    this.authorTitle = ((TextView) view.findViewById(R.id.news_author_title));
    this.source = ((TextView) view.findViewById(R.id.news_source));
    this.author = ((TextView) view.findViewById(R.id.news_author));
    this.panelTopSection = ((ViewGroup) view.findViewById(R.id.panel_top_section));
    this.relatedNewsButton = ((TextView) view.findViewById(R.id.related_news_button));
    this.commentsButton = ((TextView) view.findViewById(R.id.comments_button));
    // Only the top section starts a drag, so touches on the panel's content do not move the panel.
    slidingPanel.setDragView(panelTopSection);
  }
}
