/*
 * Builds a title-less confirmation dialog that shows an item name and price for a fee index and
 * reports the player's choice to a RaldaDorPayCallback. Style, layout and view ids are looked up
 * by name through Utils.getResourceID. imageButton1 reports failure and imageButton2 reports
 * success, and both then dismiss the dialog.
 */
package com.raldador.race.pay;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.raldador.race.service.Utils;

public class ConfirmDialog extends Dialog {
    private String[] infos = null;
    /**
     * Parallel to prices. Both hold nine entries, so valid indexes are 0..8.
     */
    private String[] feeDescribe = new String[]{"全明星礼包", "40000金币", "126000金币", "220000金币", "345000金币", "720000金币",
                                                "4张黄金赛门票", "29元汽车", "10倍金币"};
    private String[] prices = new String[]{"14", "2", "6", "10", "14", "29", "2", "29", "4"};

    private int payIndex;

    private RaldaDorPayCallback callback;

    public ConfirmDialog(Context context, int index, RaldaDorPayCallback callback) {
        super(context, Utils.getResourceID("R.style.dialog"));
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.payIndex = index;
        this.callback = callback;
        // An index outside 0..8 throws here, before the dialog exists. Index 7 gives "29元汽车" with
        // price "29".
        infos = new String[]{feeDescribe[payIndex] + "", prices[payIndex] + ""};
    }

    TextView txt = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.getResourceID("R.layout.second_dailog"));

        StringBuilder sb = new StringBuilder();
        // Alternates white and yellow runs. The price in infos[1] appears twice, as the total fee
        // and as the fee per message. Index 1 shows "40000金币" and "2" twice.
        sb.append("<font color=\"#FFFFFF\" size=\"32\">").append("尊敬的用户，点击确认即同意购买").append("</font>")
            .append("<font color=\"#FFFF00\" size=\"32\">").append(infos[0]).append("</font>")
            .append("<font color=\"#FFFFFF\" size=\"32\">").append("，信息费").append("</font>")
            .append("<font color=\"#FFFF00\" size=\"32\">").append(infos[1]).append("</font>")
            .append("<font color=\"#FFFFFF\" size=\"32\">").append("元，需发送1条短信，").append("</font>")
            .append("<font color=\"#FFFF00\" size=\"32\">").append(infos[1]).append("</font>")
            .append("<font color=\"#FFFFFF\" size=\"32\">").append("元/条（不含通信费）。客服电话：0000-00000000，确认购买？").append("</font>");
        String tt = sb.toString();

        TextView textView = (TextView) findViewById(Utils.getResourceID("R.id.textView1"));
        textView.setTextSize(22);
        textView.setText(Html.fromHtml(tt));

        findViewById(Utils.getResourceID("R.id.imageButton1")).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declining reports failure for the same index before the dialog closes.
                callback.onFaild(payIndex);
                dismiss();
            }
        });

        findViewById(Utils.getResourceID("R.id.imageButton2")).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onSuccess(payIndex);
                dismiss();

            }
        });

    }

}
