/*
 * Lists text files by path in a RecyclerView and shows each file's name on a card. A row's menu
 * button opens an options dialog that can view the file in another app, share it through a
 * chooser, or delete it. Deleting goes through a second confirmation dialog and then calls
 * MyFilesActivity.refreshTEXTFiles. Each row's file is found by its position in the path list
 * passed to the constructor, both when the row is bound and when it is deleted.
 */
package com.talverel.mycontacts.manager.rs.adapters;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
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

import com.talverel.mycontacts.manager.rs.EUGeneralClass;
import com.talverel.mycontacts.manager.rs.MyFilesActivity;
import com.talverel.mycontacts.manager.rs.R;

import java.io.File;
import java.util.ArrayList;

public class TEXTFilesAdapter extends RecyclerView.Adapter<TEXTFilesAdapter.MyPDFHolder> {
    /**
     * Public and static, so one value is shared by every instance and can be read from other
     * classes. It is set to 1 when a row's card is tapped.
     */
    public static int val = 0;
    /**
     * Reloaded on every bind. Listeners read this field when clicked, so they use the most
     * recently loaded animation rather than one tied to their own row.
     */
    Animation push_animation;
    /**
     * Each entry is a file path. Its index is the adapter position, and its size is the item
     * count.
     */
    ArrayList<String> arrData;
    Context context;

    public TEXTFilesAdapter(Context context, ArrayList<String> arrData) {
        this.context = context;
        this.arrData = arrData;
    }

    @Override
    public MyPDFHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_text_view, viewGroup, false);
        return new MyPDFHolder(view);
    }

    @Override
    public void onBindViewHolder(MyPDFHolder holder, final int position) {
        push_animation = AnimationUtils.loadAnimation(context, R.anim.view_push);
        // The File is captured by the dialog listeners below, so open and share act on the path
        // this row had when it was bound.
        final File file = new File(arrData.get(position));
        holder.tv_textname.setText(file.getName());
        // Stores the adapter position on the card so the click listener can read it back from the
        // view.
        holder.rl_text.setTag(position);
        holder.rl_text.setOnClickListener(new View.OnClickListener() {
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
                // A transparent window background, so only the dialog layout's own background
                // shows.
                dialog_option.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // A window feature must be requested before content is set, so this call has to
                // come before setContentView.
                dialog_option.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog_option.setContentView(R.layout.dialog_option);
                final RelativeLayout rl_open = dialog_option.findViewById(R.id.option_dialog_rel_open);
                final RelativeLayout rl_share = dialog_option.findViewById(R.id.option_dialog_rel_share);
                final RelativeLayout rl_delete = dialog_option.findViewById(R.id.option_dialog_rel_delete);
                rl_open.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        view.startAnimation(push_animation);
                        dialog_option.dismiss();
                        Uri textUri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            textUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
                        } else {
                            textUri = Uri.fromFile(file);
                        }
                        Intent intentTextViewer = new Intent(Intent.ACTION_VIEW);
                        // The type is fixed to text/plain rather than derived from the file's
                        // extension.
                        intentTextViewer.setDataAndType(textUri, "text/plain");
                        intentTextViewer.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // Lets the receiving viewer read the content URI without holding storage
                        // permission itself.
                        intentTextViewer.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intentTextViewer.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        try {
                            // If no installed app can handle a text/plain view intent,
                            // startActivity throws ActivityNotFoundException, and the user gets an
                            // error toast instead.
                            context.startActivity(intentTextViewer);
                        } catch (ActivityNotFoundException e) {
                            EUGeneralClass.ShowErrorToast(context, "No application available to view Text file!");
                        }
                    }
                });
                rl_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        view.startAnimation(push_animation);
                        dialog_option.dismiss();
                        Intent email = new Intent(Intent.ACTION_SEND);
                        email.setType("vnd.android.cursor.dir/email");
                        Uri textUri;
                        // Unlike the open action, sharing builds a FileProvider URI on every API
                        // level.
                        textUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
                        // setDataAndType replaces the type set two lines above with the MIME type
                        // the platform maps to the "txt" extension.
                        email.setDataAndType(textUri, MimeTypeMap.getSingleton().getMimeTypeFromExtension("txt"));
                        email.putExtra(Intent.EXTRA_STREAM, textUri);
                        email.putExtra(Intent.EXTRA_SUBJECT, "Subject");
                        context.startActivity(Intent.createChooser(email, "Send email..."));
                    }
                });
                rl_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog_option.dismiss();
                        // Passes the position captured when this row was bound, not the one read
                        // back from the tag.
                        ConformDeleteDialog(position);
                    }
                });

                dialog_option.show();
            }
        });
    }

    /**
     * Builds and shows a yes/no dialog for deleting the file at the given list position. Only the
     * yes button deletes anything; no just closes the dialog.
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
                // The path is looked up again by position when yes is tapped, so it depends on the
                // list still having the same order as when the row was bound.
                File file = new File(arrData.get(position));
                file.delete();
                // Called after the delete attempt so the activity can update the text file list.
                // The list passed to this adapter is not changed here.
                MyFilesActivity.refreshTEXTFiles(context);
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
     * Holds the row's views, looked up once when the holder is created so that binding does not
     * repeat findViewById.
     */
    public class MyPDFHolder extends RecyclerView.ViewHolder {

        TextView tv_textname;
        RelativeLayout rl_menu;
        CardView rl_text;
        ImageView img_;

        public MyPDFHolder(View v) {
            super(v);
            tv_textname = v.findViewById(R.id.tv_textname);
            rl_text = v.findViewById(R.id.rl_text);
            img_ = v.findViewById(R.id.img_);
            rl_menu = v.findViewById(R.id.rl_menu);
        }
    }
}
