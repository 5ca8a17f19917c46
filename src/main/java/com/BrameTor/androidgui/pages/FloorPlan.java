/*
 * Records user interactions on the floor-plan screen as GuiEvent entries through
 * BasePage.GuiTrack. onCreate wires two switches, two sliders, the bottom buttons, and tap, touch,
 * drag and pinch handling on glView. Public methods with a View parameter record button presses,
 * and the image chooser's result is recorded in onActivityResult. Pinch-to-zoom is the only
 * gesture that changes glView, by scaling it; the switches, sliders and rotate buttons only record
 * events and, when showToast is set, show toasts. OK opens NetworkPlan.
 */
package com.BrameTor.androidgui.pages;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.BrameTor.androidgui.R;
import com.BrameTor.androidgui.baseParts.BasePage;
import com.BrameTor.androidgui.baseParts.GuiEvent;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FloorPlan extends AppCompatActivity {

    BasePage basePage;
    final String title = "FloorPlan";
    /**
     * Request code that onActivityResult matches to recognise the chooser's reply.
     */
    public static final int PICK_IMAGE = 1;
    GLSurfaceView glView;
    private ScaleGestureDetector mScaleGestureDetector;
    /**
     * Running product of every pinch step's factor, starting at 1 (unscaled).
     */
    private float mScaleFactor = 1.f;

    /**
     * Starts false and is not assigned elsewhere in this class, so every toast below is skipped
     * unless it is changed.
     */
    boolean showToast=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_floor_plan);
        RelativeLayout toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText("WIFIPLANNER");
        // glView is kept in a field because the drag and scale handlers read its bounds and set
        // its scale.
        glView = findViewById(R.id.glView);

        basePage = new BasePage();
        Switch colorSwitch=findViewById(R.id.colorSwitch);
        Switch flipSwitch=findViewById(R.id.flipSwitch);
        final SeekBar colorSeekBar=findViewById(R.id.colorSeekBar);
        final SeekBar detailFilterSeekBar=findViewById(R.id.detailFilterSeekBar);
        // Each state change is recorded as Selected or DeSelected; the flip switch below follows
        // the same pattern.
        colorSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b)
            {
                if(b){
                    basePage.GuiTrack(new GuiEvent("FloorPlan", "ColorCheckbox", "Checkbox", "Selected"));
                    if(showToast)
                        Toast.makeText(FloorPlan.this,"Color Switch is Checked",Toast.LENGTH_LONG).show();
                }
                else{
                    basePage.GuiTrack(new GuiEvent("FloorPlan", "ColorCheckbox", "Checkbox", "DeSelected"));
                    if(showToast)
                        Toast.makeText(FloorPlan.this,"Color Switch is not Checked",Toast.LENGTH_LONG).show();}
            }
        });
        flipSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b)
            {
                if(b){
                    basePage.GuiTrack(new GuiEvent("FloorPlan", "FlipCheckbox", "Checkbox", "Selected"));
                    if(showToast)
                        Toast.makeText(FloorPlan.this,"Flip Switch is Checked",Toast.LENGTH_LONG).show();
                }
                else{
                    basePage.GuiTrack(new GuiEvent("FloorPlan", "FlipCheckbox", "Checkbox", "DeSelected"));
                    if(showToast)
                        Toast.makeText(FloorPlan.this,"Flip Switch is not Checked",Toast.LENGTH_LONG).show();
                }
            }
        });

        // onProgressChanged fires for user and programmatic changes alike, since the fromUser flag
        // b is not checked, so every progress value is recorded through sliderChanged.
        colorSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                sliderChanged("ColorThresholdSlider", i);
                if(showToast)
                    Toast.makeText(FloorPlan.this,"Color Seek"+i, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        detailFilterSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                sliderChanged("DetailThresholdSlider", i);
                if(showToast)
                    Toast.makeText(FloorPlan.this,"value"+i, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
           Button leftButton = findViewById(R.id.bottom_button_left);
        Button rightButton = findViewById(R.id.bottom_button_right);
        leftButton.setText("CANCEL");
        rightButton.setText("OK");
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // OK starts NetworkPlan without finishing this activity, so back returns here.
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i= new Intent(FloorPlan.this,NetworkPlan.class);
                startActivity(i);
            }
        });

        glView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                basePage.GuiTrack(new GuiEvent("FloorPlan", "image", "Tap/Click",""));
                Log.e("tappp","asf");

            }
        });
        // Each touch is fed to the scale detector so pinch gestures reach ScaleListener.
        glView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event){
                mScaleGestureDetector.onTouchEvent(event);

                // false passes the touch on to the view, whose click listener then sees a tap.
                return false;
            }
        });

        // Returning true for each action, including ACTION_DRAG_STARTED, keeps this view receiving
        // the events of a drag.
        glView.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                Log.e("called","yes");
                int action = event.getAction();
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        basePage.GuiTrack(new GuiEvent("FloorPlan", "image", "Drag Start",""));
                        System.out.println("Action is DragEvent.ACTION_DRAG_STARTED");
                        break;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        Log.d("f", "Action is DragEvent.ACTION_DRAG_LOCATION");
                        // These are glView's edges within its parent, not the drag position, so a
                        // drag that does not move the view records the same values each time.
                        float right=glView.getRight();
                        float left=glView.getLeft();
                        float top=glView.getTop();
                        float bottom=glView.getBottom();
                        basePage.GuiTrack(new GuiEvent("FloorPlan", "image", "Drag Location","right:"+right+"top:"+top+"left"+ left+"botto"+bottom));
                        Log.e("vass", "Start Touch "+right+" "+top+ " "+left+" "+bottom);
                        break;

                    case DragEvent.ACTION_DRAG_ENDED:
                        basePage.GuiTrack(new GuiEvent("FloorPlan", "image", "Drag Stop",""));
                        System.out.println("ACTION_DRAG_ENDED event");
                        break;

                    default: break;
                } return true; }
        });
        // Created last; the touch listener above reads this field only when events arrive, which
        // is after onCreate returns.
        mScaleGestureDetector = new ScaleGestureDetector(this, new ScaleListener());
    }
    /**
     * Records the slider's name and new value as a valueChange event; for example, progress 40 on
     * the color slider gives value "40".
     */
    public void sliderChanged(String slideName, int slidervalue) {
        basePage.GuiTrack(new GuiEvent("FloorPlan", slideName, "valueChange", String.valueOf(slidervalue)));
    }

    /**
     * Opens a chooser for any image type; the pick comes back to onActivityResult under
     * PICK_IMAGE.
     */
    public void findNewFileButton(View view) {
        basePage.GuiTrack(new GuiEvent("FloorPlan", "FileFound", "Clicked", ""));
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(
                Intent.createChooser(intent, "Select File"),
                PICK_IMAGE);
    }

    /**
     * Records the press and, when showToast is set, shows a toast; the anticlockwise handler below
     * matches it.
     */
    public void rotateCWButton(View view) {
        basePage.GuiTrack(new GuiEvent("FloorPlan", "ClockWiseButton", "Click", ""));
        if(showToast)
            Toast.makeText(this,"Rotate Clock Wise",Toast.LENGTH_SHORT).show();
    }

    public void roatateACWButton(View view) {
        basePage.GuiTrack(new GuiEvent("FloorPlan", "AntiClockWiseButton", "Click", ""));
        if(showToast)
            Toast.makeText(this,"Rotate Anti Clock Wise",Toast.LENGTH_SHORT).show();
    }
    /**
     * Handles only a successful chooser reply with data: the image is decoded just to record
     * Success with its URI, or Failed when it does not decode. A cancelled pick records nothing,
     * and an IOException such as a missing file is printed without an event.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE) {
            if (resultCode == RESULT_OK) {
                if (data == null) {
                    return;
                }
                try {
                    InputStream inputStream = getApplicationContext().getContentResolver().openInputStream(data.getData());
                    InputStream fullstream = new BufferedInputStream(inputStream);
                    Bitmap bitmap = BitmapFactory.decodeStream(fullstream);
                    // Closing the buffered stream also closes the resolver stream it wraps, and
                    // this happens before the decode result is checked.
                    fullstream.close();
                    if (bitmap == null)
                        basePage.GuiTrack(new GuiEvent("FloorPlan", "FileFound", "Failed", ""));
                    else
                        basePage.GuiTrack(new GuiEvent("FloorPlan", "FileFound", "Success", data.getData().toString()));


                } catch (IOException e) {

                    e.printStackTrace();
                }
            }

        }
    }
    /**
     * Multiplies the running factor by each step's factor and applies it to both axes; for
     * example, steps of 1.2 then 0.5 give 1.2 then 0.6. There is no lower or upper limit, and each
     * step is recorded with the new factor.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener{
        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector)
        {
            mScaleFactor *= scaleGestureDetector.getScaleFactor();
            glView.setScaleX(mScaleFactor);
            glView.setScaleY(mScaleFactor);
            Log.e("gest","asf"+mScaleFactor);
            basePage.GuiTrack(new GuiEvent("FloorPlan", "image", "pinch/zoom", String.valueOf(mScaleFactor)));
            // Returning true tells the detector the step was consumed, so the next factor is
            // measured from this point.
            return true;
        }
    }

}
