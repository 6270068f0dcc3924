/*
 * Lists VCF file paths in a RecyclerView and shows each file's name on a card. A row's menu button
 * opens an options dialog that can share the file through a chooser or delete it. Deleting goes
 * through a confirmation dialog and then calls MyFilesActivity.refreshVCFFiles. Each row's file is
 * found by its position in the path list given to the constructor.
 */
package com.talverel.mycontacts.manager.rs.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.talverel.mycontacts.manager.rs.MyFilesActivity;
import com.talverel.mycontacts.manager.rs.R;

import java.io.File;
import java.util.ArrayList;

public class VCFFilesAdapter extends RecyclerView.Adapter<VCFFilesAdapter.MyPDFHolder> {
    /**
     * Public and static, so one value is shared by all instances and other classes. It is set to 1
     * when any row's card is tapped.
     */
    public static int val = 0;
    /**
     * Reloaded on each bind. Click listeners read the field when they run, so they get the latest
     * loaded animation.
     */
    Animation push_animation;
    ArrayList<String> arrData;
    Context context;

    public VCFFilesAdapter(Context context, ArrayList<String> arrData) {
        this.context = context;
        this.arrData = arrData;
    }

    @Override
    public MyPDFHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_vcf_view, viewGroup, false);
        return new MyPDFHolder(view);
    }

    @Override
    public void onBindViewHolder(MyPDFHolder holder, final int position) {
        push_animation = AnimationUtils.loadAnimation(context, R.anim.view_push);
        // Captured by the share listener, so the file shared is the path this row had when it was
        // bound.
        final File file = new File(arrData.get(position));
        holder.tv_vcfname.setText(file.getName());
        holder.rl_vcf.setTag(position);
        holder.rl_vcf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(push_animation);
                int position = (int) view.getTag();
                val = 1;
            }
        });

        holder.rl_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(push_animation);
                final Dialog dialog_option = new Dialog(context);
                dialog_option.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // A window feature has to be requested before content is set, which is why this
                // call comes before setContentView.
                dialog_option.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog_option.setContentView(R.layout.dialog_option_vcf);
                final RelativeLayout rl_share = dialog_option.findViewById(R.id.vcf_option_dialog_rel_share);
                final RelativeLayout rl_delete = dialog_option.findViewById(R.id.vcf_option_dialog_rel_delete);
                rl_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        view.startAnimation(push_animation);
                        dialog_option.dismiss();
                        Intent email = new Intent(Intent.ACTION_SEND);
                        email.setType("vnd.android.cursor.dir/email");
                        Uri vcfUri;
                        // A content URI from FileProvider lets the receiving app read the file.
                        // The authority is the application package name plus ".provider" and must
                        // match a declared FileProvider, or getUriForFile throws.
                        vcfUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
                        // Replaces the type set two lines above with the MIME type the platform
                        // maps to the "vcf" extension.
                        email.setDataAndType(vcfUri, MimeTypeMap.getSingleton().getMimeTypeFromExtension("vcf"));
                        // The receiving app reads the attachment from this stream URI. The chooser
                        // lets the user pick which app handles the send.
                        email.putExtra(Intent.EXTRA_STREAM, vcfUri);
                        email.putExtra(Intent.EXTRA_SUBJECT, "Subject");
                        context.startActivity(Intent.createChooser(email, "Send email..."));
                    }
                });
                rl_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        view.startAnimation(push_animation);
                        dialog_option.dismiss();
                        // Hands over the position captured when this row was bound.
                        ConformDeleteDialog(position);
                    }
                });

                dialog_option.show();
            }
        });
    }

    /**
     * Shows a yes/no dialog for deleting the file at the given position. Yes removes the file and
     * refreshes the activity's VCF list, while no only dismisses the dialog.
     */
    private void ConformDeleteDialog(final int position) {
        final Dialog dialog_delete = new Dialog(context, R.style.TransparentBackground);
        dialog_delete.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_delete.setContentView(R.layout.dialog_conform_delete);
        final TextView txtMessage = dialog_delete.findViewById(R.id.dialog_conform_txt_message);
        final RelativeLayout rl_yes = dialog_delete.findViewById(R.id.rltv_btn_yes);
        final RelativeLayout rl_no = dialog_delete.findViewById(R.id.rltv_btn_no);
        txtMessage.setText("Are you sure you want to delete file?");
        rl_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The path is looked up again by position when confirmed, so it relies on the list
                // order being unchanged since binding.
                File file = new File(arrData.get(position));
                file.delete();
                // Runs after the delete attempt so the activity can update its VCF file list. This
                // adapter's own list is not modified here.
                MyFilesActivity.refreshVCFFiles(context);
                dialog_delete.dismiss();
            }
        });
        rl_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_delete.dismiss();
            }
        });

        dialog_delete.show();
    }


    @Override
    public int getItemCount() {
        return arrData.size();
    }

    /**
     * Caches the row's name text, menu button, card and image, looked up once per created holder.
     */
    public class MyPDFHolder extends RecyclerView.ViewHolder {

        TextView tv_vcfname;
        RelativeLayout rl_menu;
        CardView rl_vcf;
        ImageView img_;

        public MyPDFHolder(View v) {
            super(v);
            tv_vcfname = v.findViewById(R.id.tv_vcfname);
            rl_vcf = v.findViewById(R.id.rl_vcf);
            img_ = v.findViewById(R.id.img_);
            rl_menu = v.findViewById(R.id.rl_menu);
        }
    }
}
