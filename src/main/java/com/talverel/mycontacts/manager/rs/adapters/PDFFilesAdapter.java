/*
 * Lists files by path as cards showing each file's name, and offers open, share and delete for
 * each file through an option dialog. onBindViewHolder wires the card tap and the menu button, and
 * the menu builds a dialog whose three handlers capture the row's File. Delete goes through a
 * second confirm dialog, removes the file from storage and calls MyFilesActivity.refreshPDFFiles
 * to rebuild the list; arrData itself is not edited here. Apart from the animation, the card tap
 * changes only the public static val.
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

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.talverel.mycontacts.manager.rs.EUGeneralClass;
import com.talverel.mycontacts.manager.rs.MyFilesActivity;
import com.talverel.mycontacts.manager.rs.R;

import java.io.File;
import java.util.ArrayList;

public class PDFFilesAdapter extends RecyclerView.Adapter<PDFFilesAdapter.MyPDFHolder> {

    Context context;
    ArrayList<String> arrData;
    /**
     * Set to 1 by a card tap; this class never sets it back.
     */
    public static int val;
    Animation push_animation;

    public PDFFilesAdapter(Context ct, ArrayList<String> arrayList) {
        this.context = ct;
        this.arrData = arrayList;
    }

    @NonNull
    @Override
    public MyPDFHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view=LayoutInflater.from(context).inflate(R.layout.custom_pdf_view,viewGroup,false);
        return new MyPDFHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyPDFHolder viewHolder, final int position) {
        // Reloaded on every bind into one shared field. Listeners read the field when clicked, so
        // they play whichever instance was loaded last.
        push_animation = AnimationUtils.loadAnimation(context, R.anim.view_push);

        // arrData holds full paths, and the card shows only the last path segment, e.g.
        // /x/report.pdf shows report.pdf.
        final File file = new File(arrData.get(position));
        viewHolder.tv_pdf_name.setText(file.getName());


        viewHolder.rl_pdf.setTag(position);

        viewHolder.rl_pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(push_animation);

                int position = (int) view.getTag();

                val=1;
            }
        });

        viewHolder.rl_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(push_animation);

                final Dialog dialog_option=new Dialog(context);
                dialog_option.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog_option.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog_option.setContentView(R.layout.dialog_option);

                // Option Dialog Box Initialize
                RelativeLayout rel_open = dialog_option.findViewById(R.id.option_dialog_rel_open);
                RelativeLayout rel_share = dialog_option.findViewById(R.id.option_dialog_rel_share);
                RelativeLayout rel_delete = dialog_option.findViewById(R.id.option_dialog_rel_delete);

                rel_open.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        view.startAnimation(push_animation);
                        dialog_option.dismiss();

                        Uri uri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            uri = FileProvider.getUriForFile(
                                    context,
                                    context.getPackageName() + ".provider", file);
                        } else {
                            uri = Uri.fromFile(file);
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(uri, "application/pdf");
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // The read grant lets the viewer open the content URI; NO_HISTORY keeps
                        // the viewer off the back stack once the user leaves it.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);


                        // A device without a PDF viewer gets an error toast instead of a crash.
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            EUGeneralClass.ShowErrorToast(context,"No application available to view PDF!");
                        }
                    }
                });

                rel_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        view.startAnimation(push_animation);
                        dialog_option.dismiss();

                        // setDataAndType below replaces this type with whatever MimeTypeMap
                        // returns for "pdf".
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("vnd.android.cursor.dir/email");
                        String subject = "Subject";
                        // Share always uses FileProvider with no version check, unlike open.
                        Uri uri = FileProvider.getUriForFile(
                                context,
                                context.getPackageName() + ".provider", file);

                        String mimeType= MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf");
                        intent.setDataAndType(uri, mimeType);
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                        context.startActivity(Intent.createChooser(intent, "Send email..."));
                    }
                });

                rel_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        view.startAnimation(push_animation);
                        dialog_option.dismiss();
                        // Reads the holder's current position when tapped rather than the position
                        // it was bound with, so moves made since binding are taken into account.
                        int position = viewHolder.getAdapterPosition();
                        ConformDeleteDialog(position);
                    }
                });

                dialog_option.show();
            }
        });
    }

    /**
     * position is an index into arrData, looked up only when Yes is pressed.
     */
    private void ConformDeleteDialog(final int position) {
        final Dialog dialog_delete = new Dialog(context, R.style.TransparentBackground);
        dialog_delete.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_delete.setContentView(R.layout.dialog_conform_delete);

        TextView txt_message = dialog_delete.findViewById(R.id.dialog_conform_txt_message);
        RelativeLayout rel_yes = dialog_delete.findViewById(R.id.rltv_btn_yes);
        RelativeLayout rel_no = dialog_delete.findViewById(R.id.rltv_btn_no);

        txt_message.setText("Are you sure you want to delete file?");

        rel_yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.startAnimation(push_animation);
                // The refresh runs after the delete attempt in every case, so the list is rebuilt
                // from what remains on disk.
                new File(arrData.get(position)).delete();
                MyFilesActivity.refreshPDFFiles(context);
                dialog_delete.dismiss();
            }
        });

        rel_no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.startAnimation(push_animation);
                dialog_delete.dismiss();
            }
        });

        dialog_delete.show();
    }

    @Override
    public int getItemCount() {
        return arrData.size();
    }

    public class MyPDFHolder extends RecyclerView.ViewHolder {

        TextView tv_pdf_name;
        CardView rl_pdf;
        ImageView img_;
        RelativeLayout rl_menu;

        public MyPDFHolder(@NonNull View itemView) {
            super(itemView);

            tv_pdf_name = itemView.findViewById(R.id.tv_pdfname);
            rl_pdf = itemView.findViewById(R.id.rl_pdf);
            img_ = itemView.findViewById(R.id.img_);
            rl_menu = itemView.findViewById(R.id.rl_menu);

        }
    }
}
