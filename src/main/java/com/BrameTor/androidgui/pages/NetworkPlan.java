/*
 * An activity that shows a network plan drawn with OpenGL ES 2.0, with menu spinners above it and
 * a back and exit bar below it. onCreate loads the layout and then runs three steps in order: fill
 * the spinners, attach the gesture listeners to the GL view, and set up the renderer. Clicks,
 * drags, pinches and button presses do almost nothing on screen; each one is reported to
 * BasePage.GuiTrack as a GuiEvent tagged with this page's title. Drawing is handed to BasePage
 * through RendererWrapper. The rendererSet flag decides whether the activity's onPause and
 * onResume are passed on to the GL view.
 */
package com.BrameTor.androidgui.pages;

import android.app.ActivityManager;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.BrameTor.androidgui.R;
import com.BrameTor.androidgui.baseParts.BasePage;
import com.BrameTor.androidgui.baseParts.GuiEvent;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class NetworkPlan extends AppCompatActivity {
    GLSurfaceView glView;
    private ScaleGestureDetector mScaleGestureDetector;
    /**
     * The product of every pinch factor seen since the activity was created, applied as the view's
     * scale. It starts at 1 (no scaling); two pinches of 1.1 and 0.9 leave it at 0.99.
     */
    private float mScaleFactor = 1.f;
    /**
     * Set to true only after setRenderer has run, so lifecycle calls never reach a GL view that
     * has no renderer.
     */
    private boolean rendererSet;
    BasePage basePage;
    final String title = "NetworkPlan";
    /**
     * Stays false here, so every toast guarded by this flag is skipped.
     */
    boolean showToast=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        basePage=new BasePage();
        // The layout has to be set before SetupTitle and the findViewById calls, because they look
        // up views in it.
        setContentView(R.layout.activity_network_plan);
        basePage.SetupTitle(this);

        Button bottomLeft = findViewById(R.id.bottom_button_left);
        Button bottomRight = findViewById(R.id.bottom_button_right);
        bottomLeft.setText("BACK");
        bottomRight.setText("EXIT");
        bottomLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the base activity's back handling directly, so the button acts like the
                // system back key.
                NetworkPlan.super.onBackPressed();
            }
        });
        basePage.SetupExitButton(this, bottomRight);

        // glView is assigned before the three setup steps below, because each of them uses it.
        glView = findViewById(R.id.glView);
        SetupWidgetContent();
        SetupWidgetLogic();
        SetupOpenGL();
    }

    void SetupWidgetContent(){
        Spinner spinnerEdit=findViewById(R.id.spinnerEdit);
        Spinner spinnerAP=findViewById(R.id.spinnerAP);
        Spinner spinnerMeasure=findViewById(R.id.spinnerMeasure);
        Spinner spinnerWall=findViewById(R.id.spinnerWall);
        Spinner spinnerView=findViewById(R.id.spinnerView);

        List<String> listAP=new ArrayList<>();
        listAP.add("Add AP at (2.4GHz)");
        listAP.add("Add AP at (5GHz)");
        listAP.add("Move AP");
        listAP.add("Remove AP");
        listAP.add("Remove All APs");
        // Inserting at index 0 puts the prompt first, so the spinner shows it as its default
        // selection and the real options move down by one; "Move AP" ends up at position 3.
        listAP.add(0,"AP ...");
        List<String> listEdit=new ArrayList<>();
        listEdit.add("optionOne");
        listEdit.add("OptionTwo");
        listEdit.add("optionThree");
        listEdit.add("OptionFour");
        listEdit.add(0,"Edit ...");
        List<String> listMeasure=new ArrayList<>();
        listMeasure.add("Sampling Network");
        listMeasure.add("Clear Sampling");
        listMeasure.add(0,"Measure ...");
        List<String> listView=new ArrayList<>();
        listView.add("View - Predicted");
        listView.add("View - Measured");
        listView.add(0,"View ...");
        ArrayAdapter<String> adapterAP=new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item,listAP);
        ArrayAdapter<String> adapterEdit=new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item,listEdit);
        ArrayAdapter<String> adapterMeasure=new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item,listMeasure);
        ArrayAdapter<String> adapterView=new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item,listView);
        spinnerAP.setAdapter(adapterAP);
        spinnerMeasure.setAdapter(adapterMeasure);
        // GONE hides the Edit and Wall spinners and also removes the space they would take in the
        // layout.
        spinnerEdit.setVisibility(View.GONE);
        spinnerWall.setVisibility(View.GONE);
        spinnerView.setAdapter(adapterView);
    }

    void SetupWidgetLogic(){
        glView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                basePage.GuiTrack(new GuiEvent(title,"image","Tap/Click",""));
                Log.e("tappp","asf");
            }
        });

        glView.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                // Every touch goes to the scale detector, and returning false passes it on to the
                // view, whose click listener then sees a tap. The detector is created at the end
                // of this method, before any touch can arrive.
                mScaleGestureDetector.onTouchEvent(event); return false;
            }
        });

        // Returning true for every action, including ACTION_DRAG_STARTED, tells the framework that
        // this view wants the rest of the drag's events.
        glView.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View view, DragEvent dragEvent) {
                Log.e("called", "yes");
                int action = dragEvent.getAction();
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        basePage.GuiTrack(new GuiEvent(title,"image","Drag Start",""));
                        System.out.println("Action is DragEvent.ACTION_DRAG_STARTED");
                        break;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        Log.d("f", "Action is DragEvent.ACTION_DRAG_LOCATION");
                        // These are the view's edges relative to its parent, in pixels, and not
                        // the drag point, so the logged detail is the same on every location event
                        // unless the view moves.
                        float right =  glView.getRight();
                        float left =  glView.getLeft();
                        float top =  glView.getTop();
                        float bottom = glView.getBottom();

                        // The detail string joins the labels and values with no separators, for
                        // example "right:1080.0top:0.0left0.0botto1920.0".
                        basePage.GuiTrack(new GuiEvent(title,"image","Drag Location","right:"+right+"top:"+top+"left"+left+"botto"+bottom));
                        Log.e("vass", "Start Touch " + right + " " + top + " " + left + " " + bottom);

                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        basePage.GuiTrack(new GuiEvent(title,"image","Drag Stop",""));
                        System.out.println("ACTION_DRAG_ENDED event");
                        break;
                }
                return true;
            }
        });

        mScaleGestureDetector = new ScaleGestureDetector(this, new ScaleListener());
    }

    void SetupOpenGL(){
        final ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

        final ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();

        // reqGlEsVersion keeps the major version in its upper 16 bits, so 0x20000 means 2.0.
        // Devices detected as emulators pass whatever they report.
        final boolean supportsEs2 = configurationInfo.reqGlEsVersion >= 0x20000 || isProbablyEmulator();

        if (supportsEs2) {
            // Request an OpenGL ES 2.0 compatible context.
            if (isProbablyEmulator()) {
                // On an emulator the code asks for 8 bits each of red, green, blue and alpha, a
                // 16-bit depth buffer and no stencil buffer.
                glView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
            }
            // GLSurfaceView requires the client version to be set before setRenderer, so these two
            // calls must stay in this order.
            glView.setEGLContextClientVersion(2);

            glView.setRenderer(new NetworkPlan.RendererWrapper());
            rendererSet = true;
        } else {
            if (showToast)
                Toast.makeText(this, "This device does not support OpenGL ES 2.0.",
                        Toast.LENGTH_LONG).show();
            // rendererSet stays false on this path, so onPause and onResume leave the view alone.
            return;
        }
    }

    /** Check if the app is running under emulation. */
    private boolean isProbablyEmulator() {
        // A guess from build properties: API 15 or later, plus a fingerprint or model string that
        // matches a known emulator pattern. A real device with such values is also counted.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1
                && (Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The activity must call the GL surface view's onPause() on activity onPause().
        if (rendererSet) {
            glView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The activity must call the GL surface view's onResume() on activity onResume().
        if (rendererSet) {
            glView.onResume();
        }
    }

    /**
     * These callbacks run on GLSurfaceView's render thread, not the UI thread, so the BasePage GL
     * methods run there too.
     */
    public class RendererWrapper implements GLSurfaceView.Renderer {
        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            basePage.GLCreate();
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            // width and height are the surface size in pixels after a layout or rotation change.
            basePage.GLResize(width, height);
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            basePage.GLDraw();
        }
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            // The factor is relative to the previous scale event, so multiplying builds up the
            // total. A factor of 1.25 on a scale of 0.8 gives 1.0.
            mScaleFactor *= scaleGestureDetector.getScaleFactor();
            // This scales the whole view as a widget. The GL scene is not told about the zoom.
            glView.setScaleX(mScaleFactor); glView.setScaleY(mScaleFactor);
            Log.e("gest","asf"+mScaleFactor);
            basePage.GuiTrack(new GuiEvent(title,"image","pinch/zoom",String.valueOf(mScaleFactor)));
            return true;
        }
    }

    /**
     * This handler and the four below it only report a click for their control name and show a
     * toast when showToast is set. They do not change the view.
     */
    public void rotateButton(View v){
        basePage.GuiTrack(new GuiEvent(title,"Rotate","Click",""));
        if (showToast)
            Toast.makeText(this,"Rotate ",Toast.LENGTH_SHORT).show();
    }

    public void moveButton(View v){
        basePage.GuiTrack(new GuiEvent(title,"Move","Click",""));
        if (showToast)
            Toast.makeText(this,"Move",Toast.LENGTH_SHORT).show();
    }

    public void TiltButton(View v){
        basePage.GuiTrack(new GuiEvent(title,"Tilt","Click",""));
        if (showToast)
            Toast.makeText(this,"Tilt",Toast.LENGTH_SHORT).show();
    }

    public void zoomInButton(View v){
        basePage.GuiTrack(new GuiEvent(title,"Zoom","Click",""));
        if (showToast)
            Toast.makeText(this,"Zoom",Toast.LENGTH_SHORT).show();
    }

    public void zoomOutButton(View v){
        basePage.GuiTrack(new GuiEvent(title,"ZoomOut","Click",""));
        if (showToast)
            Toast.makeText(this,"Zoom Out",Toast.LENGTH_SHORT).show();
    }
}
