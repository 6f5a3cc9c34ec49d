/*
 * Lists the prizes for a match: each MatchPojo row shows its winner status as the position text
 * and its win price key as the prize text. The adapter also holds an age helper and a Picasso
 * Transformation that crops a bitmap to a circle with a thin white border. Neither of them reads
 * the adapter's list.
 */
package com.brarorio.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brarorio.R;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.Calendar;

public class WinninPrize extends RecyclerView.Adapter<WinninPrize.MyviewHolder>{
    private ArrayList<MatchPojo> arrayList;
    private static final String TAG = WinninPrize.class.getSimpleName();
    Context context;

    public WinninPrize(Context context, ArrayList<MatchPojo> arrayList) {
        this.context = context;
        this.arrayList=arrayList;
    }

    @NonNull
    @Override
    public WinninPrize.MyviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.winnerprizeadapter,null);
        return new WinninPrize.MyviewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final WinninPrize.MyviewHolder holder, int position) {

        final MatchPojo details = arrayList.get(position);

        holder.position.setText(details.getWinner_status());
        holder.prize.setText(details.getMatch_win_price_key());


    }

    @Override
    public int getItemCount() {
        return(arrayList.size());
    }

    public class MyviewHolder extends RecyclerView.ViewHolder {
        ImageView gameImage;
        TextView position,prize;
        LinearLayout R_Solo;
        public MyviewHolder(View itemView) {
            super(itemView);
            position = itemView.findViewById(R.id.position);
            prize = itemView.findViewById(R.id.prize_amount);

        }
    }

    /**
     * Counts whole years from the given date to now: the difference in years, minus one when
     * today's day of year comes before the date's. The month is zero-based, as in Calendar.
     * Example: a year gap of 30, with today on day 100 and the date on day 200, gives 29.
     */
    private String getAge(int year, int month, int day){
        Calendar dob = Calendar.getInstance();
        Calendar today = Calendar.getInstance();

        dob.set(year, month, day);

        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
        if (today.get(Calendar.DAY_OF_YEAR) < dob.get(Calendar.DAY_OF_YEAR)){
            age--;
        }

        return Integer.toString(age);
    }

    /**
     * An inner class, so it needs an enclosing WinninPrize to reach the context used for the
     * border color.
     */
    public class ImageTrans_CircleTransform implements Transformation {

        int borderwidth=1;
        @Override
        public Bitmap transform(Bitmap source) {

            // A missing or recycled source cannot be drawn from, so null is returned instead of a
            // bitmap.
            if (source == null||source.isRecycled()) {
                return null;
            }

            // The output is borderwidth larger in each dimension: a 100x80 source gives a 101x81
            // bitmap.
            int vwidth = source.getWidth();
            vwidth = vwidth+borderwidth;
            int vheight = source.getHeight();
            vheight =vheight+borderwidth;
            Bitmap out_put = Bitmap.createBitmap(vwidth, vheight, Bitmap.Config.ARGB_8888);

            // CLAMP repeats the source's edge pixels across the extra column and row that the
            // larger output adds.
            BitmapShader shaderMe = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

            Paint painting = new Paint();
            painting.setAntiAlias(true);
            painting.setShader(shaderMe);

            Canvas canvas = new Canvas(out_put);

            // The circle fits the shorter side. For 101x81 the diameter is 81 and the radius 40.5,
            // and the center uses integer division, giving (50, 40).
            float diameter;
            if (vwidth>vheight) {
                diameter = vheight;
            }
            else {
                diameter = vwidth;
            }
            float radius = diameter / 2f;
            float centerX = vwidth / 2;
            float centerY = vheight / 2;
            canvas.drawCircle(centerX, centerY, radius, painting);

            // Clearing the shader makes the border stroke use the plain color set below instead of
            // the image.
            painting.setShader(null);

            painting.setStyle(Paint.Style.STROKE);
            painting.setColor(context.getResources().getColor(R.color.white));
            painting.setStrokeWidth(borderwidth);

            // borderwidth/2 is integer division, so with a width of 1 the border is drawn on the
            // same radius as the image circle.
            canvas.drawCircle(centerX, centerY, radius-(borderwidth/2), painting);


            // Picasso expects a transformation to recycle its input when it returns a different
            // bitmap. A new bitmap is always made here, so the source is always recycled.
            if (out_put != source) {

                source.recycle();

            }

            return out_put;

        }

        @Override
        public String key() {
            // Picasso includes this key in its cache key, so every instance of this transform
            // counts as the same transformation.
            return "circle";
        }
    }
}
