/*
 * Runs a fortune-wheel lottery event inside a host Activity as one lazily created singleton, with
 * full-screen dialogs for a front page, rules, prize records and a contact form. Public entry
 * points start HTTP tasks tagged with request-type codes. Each result returns through
 * onAsyncHttpJsonTaskFinished and httpResult to a handler for its type, which updates the shared
 * fields and then opens a screen or notifies the CallBack. The loginCheck flag picks the branch in
 * most handlers: a login check chains check-status (0), general info (1) and check result (2)
 * before onLoginCheckFinished fires, while the front-page path goes from general info straight to
 * the wheel. During a draw, drawStage is a small state machine that updateRotate advances by
 * elapsed time, and the server's answer sets the stop target or forces a stop. init must run
 * before any other call, because it supplies the activity, the callback and the server address.
 */
package com.raldador.lib.opevents.fortunewheel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raldador.lib.opevents.AsyncHttpImageSaveTask;
import com.raldador.lib.opevents.AsyncHttpJsonTask;
import com.raldador.lib.opevents.LibOpEventsBase;
import com.raldador.lib.opevents.MD5Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 幸运转轮
 */
public class LibFortuneWheel extends LibOpEventsBase {
    /*
     * constants
     */
    // keys
    static final String DES_KEY = "YOUR_DES_KEY";

    // draw stages
    static final int DRAW_STAGE_IDLE = 0;
    /**
     * The stages run in this order: startDraw moves IDLE to SPEEDING, reaching top speed moves to
     * STABLE, having a target after the stable period moves to SLOWING_DOWN, and arriving at the
     * target moves to STOPPED. stopDraw can also jump to STOPPED from any stage. STOPPED lasts one
     * updateRotate call before RESULTS, and resetDraw is the only way back to IDLE. Every
     * front-page button checks for IDLE before it acts.
     */
    static final int DRAW_STAGE_SPEEDING = 1;
    static final int DRAW_STAGE_STABLE = 2;
    static final int DRAW_STAGE_SLOWING_DOWN = 3;
    static final int DRAW_STAGE_STOPPED = 4;
    static final int DRAW_STAGE_RESULTS = 5;

    // dialog codes
    private static final int DIALOG_INGAME_PRIZE = 0;
    /**
     * These dialog codes select both the text and the follow-up action in showDialog(int, String,
     * String); any code without a case shows empty content and does nothing after closing.
     */
    private static final int DIALOG_REAL_PRIZE = 1;
    private static final int DIALOG_LOGIN_PROMPT = 2;
    private static final int DIALOG_FAILED = 3;
    private static final int DIALOG_DEFAULT = 4;
    private static final int DIALOG_INPUT_UPLOADED = 5;
    private static final int DIALOG_NETWORK_REQUIRED = 6;
    private static final int DIALOG_FRONTPAGE_CLICKED_ON_EVENT_FINISHED = 7;
    private static final int DIALOG_PRIZE_PIC_DOWNLOAD_FAILED = 8;

    // view codes
    private static final int VIEW_NONE = -1;
    /**
     * showView and hideView have cases only for the four screen codes from FRONTPAGE to RECORDS;
     * any other value, VIEW_FRONTPAGEGRAYLAYER included, matches no case and does nothing;
     * currentView holds the last screen opened, or VIEW_NONE after a hide animation ends.
     */
    private static final int VIEW_FRONTPAGE = 0;
    private static final int VIEW_USERINFO = 1;
    private static final int VIEW_RULES = 2;
    private static final int VIEW_RECORDS = 3;
    private static final int VIEW_FRONTPAGEGRAYLAYER = 4;

    // wheel parameters
    private static final float WHEEL_SPEED_MIN = 0.040000003f;
    /**
     * Speeds are angle per unit of the deltaTime passed to updateRotate, and WHEEL_ACC is speed
     * gained per unit. Starting from 0, the wheel reaches WHEEL_SPEED_MAX after 0.8 / 0.0008 =
     * 1000 units, turning about 0.5 * 0.8 * 1000 = 400 degrees on the way. It then holds 0.8 for
     * at least WHEEL_STABLE_TIME units, which adds about another 800 degrees. WHEEL_SPEED_MIN is
     * the floor that the slowdown cannot go below.
     */
    private static final float WHEEL_SPEED_MAX = 0.8f;
    private static final float WHEEL_STABLE_TIME = 1000;
    private static final float WHEEL_ACC = 0.00080000004f;
    private static final float WHEEL_DEC_PARA = 1596.0f / 5000;
    private static final float WHEEL_SPEEDING_TIME = 1000;
    /**
     * These status codes come from the check-status response and are passed on to both status
     * callbacks; UNKNOWN is sent when a request fails or there is no network, and showFrontPage
     * checks for NA.
     */
    public static final int EVENT_STATUS_UNKNOWN = 0;
    public static final int EVENT_STATUS_ONGOING = 1;
    public static final int EVENT_STATUS_REWARDING = 2;
    public static final int EVENT_STATUS_NOT_STARTED = 3;
    public static final int EVENT_STATUS_NA = 4;
    public static final int EVENT_STATUS_VERSION_EXPIRED = 5;

    // callback function
    public interface CallBack {
        /**
         * Calls when front page of the lib is to be closed.
         */
        void onLibUIClosed();

        /**
         * Receives eventPrizeCode, taken from the draw response's prizeContent, when a type-2
         * prize result is reached in updateRotate; it fires at once, while the prize dialog waits
         * 1000 ms.
         */
        void onPrizeAwarded(String codeDescriptionDest);

        /**
         * Calls when the contact information flow requested by the client ends.
         */
        void onUserInfoUploadFinished();

        /**
         * Calls upon login check finished.
         */
        void onLoginCheckFinished(int eventStatus);

        /**
         * Calls upon check event status finished.
         *
         * @param eventStatus returned value.
         */
        void onCheckEventStatusFinished(int eventStatus);
    }

    /*
     * variables
     */
    Activity activity; // the activity of the main game
    /**
     * This list is assigned only when the records screen is built and is never set back to null
     * here, so refreshPrizeRecordListView does nothing until the first records visit and
     * afterwards targets the latest records list.
     */
    ListView libfortunewheel_record_awardlist;
    /**
     * The draw button and every front-page touch handler read this stage, so a non-IDLE value
     * blocks closing, rules and records until resetDraw runs.
     */
    int drawStage; // specifies the stage of the draw
    /**
     * The accumulated wheel angle in degrees; it grows without limit while spinning, and only
     * resetDraw folds it back to the range 0 to 360.
     */
    private float prizeContainerRotationAngle;
    /**
     * The stop target: callForStopDraw sets it to 360 minus the prize position, computeTarget then
     * raises it by whole turns, and resetDraw clears it to 0.
     */
    private float prizeFinalAngle;
    /**
     * Fixed once, when slowing starts, as prizeFinalAngle minus the current angle (between 360 and
     * 720 after computeTarget); it is the divisor of the friction, so the rate of slowing stays
     * constant through the whole stop.
     */
    private float distanceToTravelUponStopping;
    /**
     * The angle added per deltaTime unit; it is 0 at rest, rises to WHEEL_SPEED_MAX and falls to
     * no lower than WHEEL_SPEED_MIN while stopping.
     */
    private float prizeContainerRotationAngleSpeed;
    private UI ui;
    private CallBack callback;
    private String eventName;
    private int eventPrizeType;
    private String eventPrizeName;
    private String eventPrizeCode;
    /**
     * This value is parsed from the response's "code" string, where 1 means a prize was won. It is
     * forced to 3 locally when no prize was won or a draw request failed. The STOPPED stage checks
     * for 3 to pick the "no prize" dialog.
     */
    private int eventDrawResult;
    private String eventPrizePicName;
    private String eventPrizePicURL;
    private String eventPicMd5;
    private String eventRule;
    /**
     * Derived in httpResultDraw as 360 minus the truncated prizePosition, then passed to
     * callForStopDraw.
     */
    private float eventDrawResultAngle;
    /**
     * Set from raffleNum by check status and draw responses; the draw button requires it to be
     * above 0, and httpResultDraw sets it to 0 when raffleNum is absent.
     */
    private int userDrawChance;
    private int eventStatus;
    /**
     * Set true during a login check when a prize is on record with neither qq nor phone, and
     * cleared only by a successful contact upload; hosts read it through isUserInfoUploadRequired.
     */
    private boolean userInfoRequired;
    private Button libfortunewheel_contact_querenbtn;
    private TextView libfortunewheel_frontpage_bottom_chance_left;
    private Button libfortunewheel_frontpage_button_draw;
    private RotatedImageView libfortunewheel_frontpage_prizes_container;
    private ImageView libfortunewheel_frontpage_selected_highlighted;
    /**
     * Empty until init finds the string resource for the URL; every HTTP request posts to this
     * value.
     */
    private String SERVER_URL = "";
    /**
     * Passed as the boolean argument to the check-status, check-result and general-info tasks;
     * startLoginCheck sets it, and init and the constructor clear it.
     */
    boolean mutedLoginCheck;
    /**
     * When true, the response handlers run the login-check chain and end it by calling
     * onLoginCheckFinished; each path that finishes the check clears it first, and showFrontPage
     * and checkEventStatus clear it so their results take the interactive branch.
     */
    boolean loginCheck;
    boolean prizePicLoaded;
    /**
     * When set by startLoginCheck, a login check that finds missing contact details finishes
     * without showing the prompt dialog.
     */
    boolean promptedByClient;
    /**
     * Set by showDialogUploadContactInfo; it makes closing or completing the contact form report
     * onUserInfoUploadFinished instead of returning to the front page.
     */
    boolean clientCalledUserInfo;
    /**
     * True after init and after every won draw; building the records screen then fetches check
     * results, and a response containing prizedList clears it, so the fetch repeats until the list
     * arrives.
     */
    private boolean recordsRequiringCheck;
    private boolean isLibShowing = false;
    /**
     * Acts as the gate for startLoginCheck, which runs only while this is true and sets it false.
     * It becomes true again when the front-page close button is touched, when certain alerts are
     * closed, or when an HTTP result is null.
     */
    private boolean _uiStatus = true;
    // user info
    private String userPhoneNumber;
    private String userQQNumber;
    private String userName;
    private String userNickName;
    private String userAddress;
    // prize record
    private List< Pair< String, String > > prizeRecords;
    private Dialog dialog;
    // time stamp
    private long eventStartTime;
    private long eventEndTime;
    private int currentView;
    /**
     * Each screen gets a new Dialog every time showView opens it; the field then refers to the
     * newest one, and hideView dismisses only that one.
     */
    private Dialog dialogFrontPage;
    private Dialog dialogRecords;
    private Dialog dialogRules;
    private Dialog dialogUserInfo;
    /**
     * STABLE will not start slowing until this is true, so the wheel keeps spinning at top speed
     * for as long as the draw response takes to arrive.
     */
    private boolean targetSet = false;
    /**
     * Counts deltaTime spent in STABLE; it is reset to 0 on entering STABLE and compared with
     * WHEEL_STABLE_TIME.
     */
    private float stableSpeedTime = 0;
    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance,
     * because the field is set while the singleton is constructed; that thread must have a Looper.
     */
    private Handler handler = new Handler( );
    /**
     * Posted 1000 ms after a type-1 result; its dialog's close action resets the wheel and moves
     * from the front page to the contact form.
     */
    private Runnable runnableShowRealPrize = new Runnable(){
        @Override
        public void run(){
            libfortunewheel_frontpage_selected_highlighted.setVisibility(View.VISIBLE);
            showDialog(DIALOG_REAL_PRIZE, eventPrizeName, eventName);
        }
    };

    /**
     * Posted 1000 ms after a type-2 result; closing its dialog only resets the wheel, so the front
     * page stays open for another draw.
     */
    private Runnable runnableShowIngamePrize = new Runnable(){
        @Override
        public void run(){
            libfortunewheel_frontpage_selected_highlighted.setVisibility(View.VISIBLE);
            showDialog(DIALOG_INGAME_PRIZE, eventPrizeName, eventName);
        }
    };
    /**
     * A single debounce shared by every button on every screen: a press sets it and a 500 ms
     * delayed post clears it, so a second press anywhere within that window is ignored.
     */
    private boolean buttonClicked = false;

    /**
     * Private, so the only instance comes from Holder. eventEndTime starts at Long.MAX_VALUE, so
     * before general info arrives the time window is bounded only by a start time of 0.
     * recordsRequiringCheck starts false here, but init sets it to true.
     */
    private LibFortuneWheel() {
        loginCheck = true;
        prizePicLoaded = false;
        mutedLoginCheck = false;
        promptedByClient = false;
        clientCalledUserInfo = false;
        recordsRequiringCheck = false;
        // time stamp
        eventStartTime = 0;
        eventEndTime = Long.MAX_VALUE;
        // user info
        eventPrizeName = "";
        eventPrizeCode = "";
        userPhoneNumber = "";
        userQQNumber = "";
        userName = "";
        userNickName = "";
        userAddress = "";
        // prize record
        prizeRecords = new ArrayList<>( );
        currentView = VIEW_NONE;

    }

    /**
     * The holder-class idiom: INSTANCE is created when getInstance first touches Holder, and the
     * JVM's class initialisation makes that creation happen once even across threads.
     */
    private static class Holder {
        private static final LibFortuneWheel INSTANCE = new LibFortuneWheel( );
    }

    public static LibFortuneWheel getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Appends without checking for duplicates; httpResultCheckResult clears the list before
     * filling it, so records do not pile up across responses.
     */
    private void addRecord( String date, String record ) {
        prizeRecords.add( Pair.create( date, record ) );
    }

    /**
     * Builds and shows the front page only when a network is active; otherwise it shows the
     * network-required dialog, whose close action calls onLibUIClosed. The wheel view, the
     * highlight, the draw button and the chances label are stored in fields here, and the draw
     * code dereferences them later.
     */
    private void addViewFrontPage( ) {
        if ( checkConnection() ) {

            dialogFrontPage = new Dialog( activity, android.R.style.Theme_Translucent_NoTitleBar );
            dialogFrontPage.requestWindowFeature( Window.FEATURE_NO_TITLE );
            dialogFrontPage.setContentView( findRes( "layout", "libfortunewheel_frontpage" ) );
            // Setting FLAG_FULLSCREEN as both value and mask hides the status bar while this
            // dialog is showing.
            dialogFrontPage.getWindow( ).setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
            // With cancelable and touch-outside both off, neither the back key nor a tap outside
            // can close the screen; only its own buttons call hideView.
            dialogFrontPage.setCancelable( false );
            dialogFrontPage.setCanceledOnTouchOutside( false );
            dialogFrontPage.show( );

            View libfortunewheel_frontpage = dialogFrontPage.findViewById( findRes( "id", "libfortunewheel_frontpage" ) );
            // Grows the root view from scale 0 to 1 around its centre over 200 ms; hideView plays
            // the reverse animation before dismissing.
            ScaleAnimation scaleAnimation = new ScaleAnimation( 0, 1, 0, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f );
            scaleAnimation.setDuration( 200 );
            libfortunewheel_frontpage.startAnimation( scaleAnimation );

            // prize pictures
            RelativeLayout frame = (RelativeLayout) dialogFrontPage.findViewById( findRes( "id", "libfortunewheel_frontpage_prizes_container_holder" ) );
            ui.resize( "libfortunewheel_frontpage_prizes_container_holder", frame );

            // The wheel view is created in code and fills the holder frame; SetLib hands it this
            // instance, and every later rotation goes through rotatePrizeContainer.
            libfortunewheel_frontpage_prizes_container = new RotatedImageView( activity );
            frame.addView( libfortunewheel_frontpage_prizes_container );
            libfortunewheel_frontpage_prizes_container.setLayoutParams( new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT ) );
            libfortunewheel_frontpage_prizes_container.SetLib( this );

            // The cached picture is used only when the file exists and its MD5 equals picMD5 from
            // general info; otherwise it is downloaded again from eventPrizePicURL, and
            // onAsyncHttpImageSavedTaskFinished draws it onto the wheel or reports the failure.
            if ( !imageDownloaded( ) ) {
                LibFortuneWheel.this.log( "需重新下载图片" );
                prizePicLoaded = false;
                AsyncHttpImageSaveTask imageSaveTask = new AsyncHttpImageSaveTask( LibFortuneWheel.this, false );
                imageSaveTask.setProgressMessage( "奖品信息下载中， 请稍候..." );
                imageSaveTask.start( eventPrizePicURL );
            } else {
                LibFortuneWheel.this.log( "缓存中有图片！" );
                prizePicLoaded = true;
                setImageFromFile( libfortunewheel_frontpage_prizes_container, eventPrizePicName );
            }

            libfortunewheel_frontpage_selected_highlighted = (ImageView) dialogFrontPage.findViewById( findRes( "id", "libfortunewheel_frontpage_selected_highlighted" ) );
            ui.resize( "libfortunewheel_frontpage_selected_highlighted", libfortunewheel_frontpage_selected_highlighted );
            // The highlight stays hidden until a prize result; startDraw hides it again for each
            // new draw.
            libfortunewheel_frontpage_selected_highlighted.setVisibility( View.GONE );

            // front page draw button
            libfortunewheel_frontpage_button_draw = (Button) dialogFrontPage.findViewById( findRes( "id", "libfortunewheel_frontpage_button_draw" ) );
            ui.resize( "libfortunewheel_frontpage_button_draw", libfortunewheel_frontpage_button_draw );
            // The checks run in this order: network, cached picture, NOT_STARTED, REWARDING,
            // ONGOING; any other status gets the generic "cannot draw now" message. With ONGOING
            // and IDLE, the current time must be strictly between eventStartTime and eventEndTime
            // and userDrawChance must be above 0. For example, a user with 2 chances inside the
            // window starts the wheel and sends the draw request. A tap while the wheel is still
            // moving, with a stage other than IDLE, is silently ignored.
            libfortunewheel_frontpage_button_draw.setOnClickListener( new View.OnClickListener( ) {
                @Override
                public void onClick( View view ) {
                    if ( !buttonClicked ) {
                        buttonClicked = true;
                        // The debounce is cleared 500 ms later on the thread handling the click.
                        new Handler( ).postDelayed( new Runnable( ) {
                            @Override
                            public void run( ) {
                                buttonClicked = false;

                            }
                        }, 500 );
                        if ( !checkConnection( ) ) {
                            showDialog( DIALOG_NETWORK_REQUIRED, "<b><i><font color=#ffffff>本活动需要联网才可参加，请检查您的网络设置。</font></i></b>", "" );
                        } else if ( !imageDownloaded( ) ) {
                            showDialog( "<b><i><font color=#ffffff>奖品信息下载失败，请稍候重试。</font></i></b>" );
                        } else if ( eventStatus == EVENT_STATUS_NOT_STARTED ) {
                            showDialog( "<b><i><font color=#ffffff>活动未开始！请查看活动规则了解活动开始时间。</font></i></b>" );
                        } else if ( eventStatus == EVENT_STATUS_REWARDING ) {
                            showDialog( "<b><i><font color=#ffffff>活动已结束！请查看活动记录了解获奖情况。</font></i></b>" );
                        } else if ( eventStatus == EVENT_STATUS_ONGOING ) {
                            if ( drawStage == DRAW_STAGE_IDLE ) {
                                long timeStamp = new Date( ).getTime( );
                                log( "timestamp = " + timeStamp );
                                // Date.getTime gives milliseconds since the epoch, so
                                // eventStartTime and eventEndTime must use the same unit; both
                                // comparisons are strict, so the exact start or end instant is
                                // refused.
                                if ( timeStamp > eventStartTime && timeStamp < eventEndTime ) {
                                    if ( userDrawChance > 0 ) {
                                        // The wheel is started before the request is sent, so it
                                        // spins while the response is pending; the response only
                                        // sets a stop target or forces a stop.
                                        startDraw( );
                                        httpRequestDraw( );
                                        log( "draw sent" );
                                    } else {
                                        showDialog( "<b><i><font color=#ffffff>今日抽奖次数用完啦！请明日再来抽奖吧！</font></i></b>" );
                                    }
                                } else {
                                    showDialog( "<b><i><font color=#ffffff>对不起，现在不能抽奖。</font></i></b>" );
                                }
                            }
                        } else {
                            showDialog( "<b><i><font color=#ffffff>对不起，现在不能抽奖。</font></i></b>" );
                        }
                    }
                }
            } );

            Button libfortunewheel_frontpage_button_close = (Button) dialogFrontPage.findViewById( findRes( "id", "libfortunewheel_frontpage_button_close" ) );
            ui.resize( "libfortunewheel_frontpage_button_close", libfortunewheel_frontpage_button_close );
            // Returns true for every event, so the button consumes the whole gesture. _uiStatus is
            // set true on every touch, even while a draw is running, but the close itself needs
            // IDLE, a release inside the button, and no debounce in progress.
            libfortunewheel_frontpage_button_close.setOnTouchListener( new View.OnTouchListener( ) {
                @Override
                public boolean onTouch( View view, MotionEvent event ) {
                    _uiStatus = true;
                    Log.e( "front_page_close", String.valueOf( _uiStatus ) );
                    if ( drawStage == DRAW_STAGE_IDLE ) {
                        if ( event.getAction( ) == MotionEvent.ACTION_DOWN ) {
                            scaleAnim( libfortunewheel_frontpage_button_close );
                            Log.e( "front_page_close", String.valueOf( _uiStatus ) );
                        }
                        else if ( event.getAction( ) == MotionEvent.ACTION_UP ) {
                            stopAnim( libfortunewheel_frontpage_button_close );
                            if ( buttonClicked ) {
                                Log.e( "front_page_close", String.valueOf( _uiStatus ) );

                            } else {
                                buttonClicked = true;
                                new Handler( ).postDelayed( new Runnable( ) {
                                    @Override
                                    public void run( ) {
                                        buttonClicked = false;

                                    }
                                }, 500 );

                                // The strict bounds check means that releasing a press after
                                // sliding off the button does not act, which lets the user back
                                // out of a tap.
                                if ( event.getX( ) < view.getWidth( ) && event.getX( ) > 0 && event.getY( ) < view.getHeight( ) && event.getY( ) > 0 ) {
                                    // The front page shrinks for 200 ms and is then dismissed; the
                                    // host is notified at once, without waiting for the animation.
                                    hideView( VIEW_FRONTPAGE );
                                    _uiStatus = true;

                                    callback.onLibUIClosed( );
                                }
                                Log.e( "front_page_close", String.valueOf( _uiStatus ) );
                            }
                        }
                    }

                    return true;
                }
            } );

            Button libfortunewheel_frontpage_button_rules = (Button) dialogFrontPage.findViewById( findRes( "id", "libfortunewheel_frontpage_button_rules" ) );
            ui.resize( "libfortunewheel_frontpage_button_rules", libfortunewheel_frontpage_button_rules );

            // Opens the rules screen from the front page; like the other front-page buttons it
            // does nothing while a draw is in progress.
            libfortunewheel_frontpage_button_rules.setOnTouchListener( new View.OnTouchListener( ) {
                @Override
                public boolean onTouch( View view, MotionEvent event ) {
                    if ( drawStage == DRAW_STAGE_IDLE ) {
                        if ( event.getAction( ) == MotionEvent.ACTION_DOWN ) {
                            scaleAnim( libfortunewheel_frontpage_button_rules );
                        }
                        else if ( event.getAction( ) == MotionEvent.ACTION_UP ) {

                            stopAnim( libfortunewheel_frontpage_button_rules );
                            if ( !buttonClicked ) {
                                buttonClicked = true;
                                new Handler( ).postDelayed( new Runnable( ) {
                                    @Override
                                    public void run( ) {
                                        buttonClicked = false;

                                    }
                                }, 500 );
                                if ( event.getX( ) < view.getWidth( ) && event.getX( ) > 0 && event.getY( ) < view.getHeight( ) && event.getY( ) > 0 ) {
                                    // The rules dialog is created and shown before the front page
                                    // begins its 200 ms shrink, so for a moment both dialogs are
                                    // on screen.
                                    showView( VIEW_RULES );
                                    hideView( VIEW_FRONTPAGE );
                                }
                            }
                        }
                    }
                    return true;
                }
            } );

            Button libfortunewheel_frontpage_button_winners = (Button) dialogFrontPage.findViewById( findRes( "id", "libfortunewheel_frontpage_button_winners" ) );
            ui.resize( "libfortunewheel_frontpage_button_winners", libfortunewheel_frontpage_button_winners );
            // Opens the records screen, which may fetch results from the server, so a network is
            // checked first.
            libfortunewheel_frontpage_button_winners.setOnTouchListener( new View.OnTouchListener( ) {
                @Override
                public boolean onTouch( View view, MotionEvent event ) {
                    if ( drawStage == DRAW_STAGE_IDLE ) {
                        if ( event.getAction( ) == MotionEvent.ACTION_DOWN ) {
                            scaleAnim( libfortunewheel_frontpage_button_winners );
                        } else if ( event.getAction( ) == MotionEvent.ACTION_UP ) {
                            stopAnim( libfortunewheel_frontpage_button_winners );
                            if ( !buttonClicked ) {
                                buttonClicked = true;
                                new Handler( ).postDelayed( new Runnable( ) {
                                    @Override
                                    public void run( ) {
                                        buttonClicked = false;

                                    }
                                }, 500 );

                                if ( event.getX( ) < view.getWidth( ) && event.getX( ) > 0 && event.getY( ) < view.getHeight( ) && event.getY( ) > 0 ) {
                                    if ( !checkConnection( ) ) {
                                        showDialog( DIALOG_NETWORK_REQUIRED, "<b><i><font color=#ffffff>本活动需要联网才可参加，请检查您的网络设置。</font></i></b>", "" );
                                    } else {
                                        hideView( VIEW_FRONTPAGE );
                                        showView( VIEW_RECORDS );
                                    }

                                }
                            }
                        }
                    }
                    return true;
                }
            } );

            // libfortunewheel_frontpage_background
            ImageView libfortunewheel_frontpage_background = (ImageView) dialogFrontPage.findViewById( findRes( "id", "libfortunewheel_frontpage_background" ) );
            ui.resize( "libfortunewheel_frontpage_background", libfortunewheel_frontpage_background );
            libfortunewheel_frontpage_bottom_chance_left = (TextView) dialogFrontPage.findViewById( findRes( "id", "\tlibfortunewheel_frontpage_bottom_chance_left" ) );
            ui.resize( "libfortunewheel_frontpage_bottom_chance_left", libfortunewheel_frontpage_bottom_chance_left );
            // Called only after the label field has been looked up, because
            // updateFrontPageDrawChances does nothing while the field is null.
            updateFrontPageDrawChances( );
            TextView libfortunewheel_frontpage_top_title = (TextView) dialogFrontPage.findViewById( findRes( "id", "\tlibfortunewheel_frontpage_top_title" ) );
            ui.resize( "libfortunewheel_frontpage_top_title", libfortunewheel_frontpage_top_title );
            libfortunewheel_frontpage_top_title.setText( eventName );
            // Puts the wheel in IDLE at an angle folded into 0 to 360; showView calls resetDraw
            // again right after this method returns.
            resetDraw( );
        } else {
            showDialog( DIALOG_NETWORK_REQUIRED, "<b><i><font color=#ffffff>本活动需要联网才可参加，请检查您的网络设置。</font></i></b>", "" );
        }

    }

    /**
     * Builds the records screen, fills it at once from the prizeRecords already held, and, when
     * recordsRequiringCheck is set, asks for fresh results. The answer refreshes this same list
     * through httpResultCheckResult's non-login branch.
     */
    private void addViewRecords( ) {

        dialogRecords = new Dialog( activity, android.R.style.Theme_Translucent_NoTitleBar );
        dialogRecords.requestWindowFeature( Window.FEATURE_NO_TITLE );
        dialogRecords.setContentView( findRes( "layout", "libfortunewheel_awardrecord" ) );
        dialogRecords.getWindow( ).setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
        dialogRecords.setCancelable( false );
        dialogRecords.setCanceledOnTouchOutside( false );
        dialogRecords.show( );

        View libfortunewheel_records = dialogRecords.findViewById( findRes( "id", "libfortunewheel_records" ) );
        ScaleAnimation scaleAnimation = new ScaleAnimation( 0, 1, 0, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f );
        scaleAnimation.setDuration( 200 );
        libfortunewheel_records.startAnimation( scaleAnimation );

        TextView libfortunewheel_record_title = (TextView) dialogRecords.findViewById( findRes( "id", "\tlibfortunewheel_record_title" ) );
        ui.resize( "\tlibfortunewheel_record_title", libfortunewheel_record_title );
        TextView libfortunewheel_record_huangtiaopic = (TextView) dialogRecords.findViewById( findRes( "id", "\tlibfortunewheel_record_huangtiaopic " ) );
        ui.resize( "\tlibfortunewheel_record_huangtiaopic ", libfortunewheel_record_huangtiaopic );
        libfortunewheel_record_awardlist = (ListView) dialogRecords.findViewById( findRes( "id", "\tlibfortunewheel_record_awardlist" ) );
        ui.resize( "\tlibfortunewheel_record_awardlist", libfortunewheel_record_awardlist );
        // Shows cached records at once, so the screen is not empty while a refresh is in flight.
        refreshPrizeRecordListView( );
        if ( recordsRequiringCheck ) {
            // requires update records
            httpRequestCheckResult( );
        }

        // libfortunewheel_record_tianxiebtn
        Button libfortunewheel_record_tianxiebtn = (Button) dialogRecords.findViewById( findRes( "id", "\tlibfortunewheel_record_tianxiebtn" ) );
        ui.resize( "\tlibfortunewheel_record_tianxiebtn\t", libfortunewheel_record_tianxiebtn );
        // Moves from records to the contact form; the form is prefilled from the stored user
        // fields.
        libfortunewheel_record_tianxiebtn.setOnTouchListener( new View.OnTouchListener( ) {
            @Override
            public boolean onTouch( View view, MotionEvent event ) {
                if ( event.getAction( ) == MotionEvent.ACTION_DOWN ) {
                    scaleAnim( libfortunewheel_record_tianxiebtn );
                }
                else if ( event.getAction( ) == MotionEvent.ACTION_UP ) {
                    stopAnim( libfortunewheel_record_tianxiebtn );
                    if ( !buttonClicked ) {
                        buttonClicked = true;
                        new Handler( ).postDelayed( new Runnable( ) {
                            @Override
                            public void run( ) {
                                buttonClicked = false;

                            }
                        }, 500 );
                        if ( event.getX( ) < view.getWidth( ) && event.getX( ) > 0 && event.getY( ) < view.getHeight( ) && event.getY( ) > 0 ) {
                            hideView( VIEW_RECORDS );
                            showView( VIEW_USERINFO );
                        }
                    }
                }
                return true;
            }
        } );

        // libfortunewheel_record_closebtn
        Button libfortunewheel_record_closebtn = (Button) dialogRecords.findViewById( findRes( "id", "\tlibfortunewheel_record_closebtn" ) );
        ui.resize( "\tlibfortunewheel_record_closebtn", libfortunewheel_record_closebtn );
        libfortunewheel_record_closebtn.setOnTouchListener( new View.OnTouchListener( ) {
            @Override
            public boolean onTouch( View view, MotionEvent event ) {
                if ( event.getAction( ) == MotionEvent.ACTION_DOWN ) {
                    scaleAnim( libfortunewheel_record_closebtn );
                }
                else if ( event.getAction( ) == MotionEvent.ACTION_UP ) {
                    stopAnim( libfortunewheel_record_closebtn );
                    if ( !buttonClicked ) {
                        buttonClicked = true;
                        new Handler( ).postDelayed( new Runnable( ) {
                            @Override
                            public void run( ) {
                                buttonClicked = false;

                            }
                        }, 500 );
                        if ( event.getX( ) < view.getWidth( ) && event.getX( ) > 0 && event.getY( ) < view.getHeight( ) && event.getY( ) > 0 ) {
                            hideView( VIEW_RECORDS );
                            showView( VIEW_FRONTPAGE );
                        }
                    }
                }
                return true;
            }
        } );

        // libfortunewheel_record_awarddatatitle
        TextView libfortunewheel_record_awarddatatitle = (TextView) dialogRecords.findViewById( findRes( "id", "\tlibfortunewheel_record_awarddatatitle" ) );
        ui.resize( "\tlibfortunewheel_record_awarddatatitle", libfortunewheel_record_awarddatatitle );
        // libfortunewheel_record_tishimsg
        TextView libfortunewheel_record_tishimsg = (TextView) dialogRecords.findViewById( findRes( "id", "\tlibfortunewheel_record_tishimsg" ) );
        ui.resize( "\tlibfortunewheel_record_tishimsg", libfortunewheel_record_tishimsg );

        // libfortunewheel_record_shoujititle
        TextView libfortunewheel_record_shoujititle = (TextView) dialogRecords.findViewById( findRes( "id", "\tlibfortunewheel_record_shoujititle" ) );
        ui.resize( "\tlibfortunewheel_record_shoujititle", libfortunewheel_record_shoujititle );
        // libfortunewheel_record_shouji
        TextView libfortunewheel_record_shouji = (TextView) dialogRecords.findViewById( findRes( "id", "\tlibfortunewheel_record_shouji" ) );
        ui.resize( "\tlibfortunewheel_record_shouji", libfortunewheel_record_shouji );
        // Phone and QQ come from the stored fields, which are filled by check-result userInfo or
        // by a submitted form.
        libfortunewheel_record_shouji.setText( userPhoneNumber );
        // libfortunewheel_record_qqtitle
        TextView libfortunewheel_record_qqtitle = (TextView) dialogRecords.findViewById( findRes( "id", "\tlibfortunewheel_record_qqtitle" ) );
        ui.resize( "\tlibfortunewheel_record_qqtitle", libfortunewheel_record_qqtitle );
        // libfortunewheel_record_qq
        TextView libfortunewheel_record_qq = (TextView) dialogRecords.findViewById( findRes( "id", "\tlibfortunewheel_record_qq" ) );
        ui.resize( "\tlibfortunewheel_record_qq", libfortunewheel_record_qq );
        libfortunewheel_record_qq.setText( userQQNumber );
        // libfortunewheel_record_backpic01
        ImageView libfortunewheel_record_backpic01 = (ImageView) dialogRecords.findViewById( findRes( "id", "\tlibfortunewheel_record_backpic01" ) );
        ui.resize( "\tlibfortunewheel_record_backpic01", libfortunewheel_record_backpic01 );
        // libfortunewheel_record_backpic02
        ImageView libfortunewheel_record_backpic02 = (ImageView) dialogRecords.findViewById( findRes( "id", "\tlibfortunewheel_record_backpic02" ) );
        ui.resize( "\tlibfortunewheel_record_backpic02", libfortunewheel_record_backpic02 );
    }

    /**
     * Builds the rules screen with the event name as title and eventRule, as set by general info,
     * rendered from HTML into the scrolling text.
     */
    private void addViewRules( ) {

        dialogRules = new Dialog( activity, android.R.style.Theme_Translucent_NoTitleBar );
        dialogRules.requestWindowFeature( Window.FEATURE_NO_TITLE );
        dialogRules.setContentView( findRes( "layout", "libfortunewheel_rule" ) );
        dialogRules.getWindow( ).setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
        dialogRules.setCancelable( false );
        dialogRules.setCanceledOnTouchOutside( false );
        dialogRules.show( );

        View libfortunewheel_rules = dialogRules.findViewById( findRes( "id", "libfortunewheel_rules" ) );
        ScaleAnimation scaleAnimation = new ScaleAnimation( 0, 1, 0, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f );
        scaleAnimation.setDuration( 200 );
        libfortunewheel_rules.startAnimation( scaleAnimation );

        // libfortunewheel_rules_title
        TextView libfortunewheel_rules_title = (TextView) dialogRules.findViewById( findRes( "id", "\tlibfortunewheel_rules_title" ) );
        ui.resize( "libfortunewheel_rules_title", libfortunewheel_rules_title );
        libfortunewheel_rules_title.setText( eventName );

        // libfortunewheel_rules_closebtn
        Button libfortunewheel_rules_closebtn = (Button) dialogRules.findViewById( findRes( "id", "\tlibfortunewheel_rules_closebtn" ) );
        ui.resize( "libfortunewheel_rules_closebtn", libfortunewheel_rules_closebtn );
        // Closing the rules always returns to a new front page, which checks the network and the
        // picture cache again.
        libfortunewheel_rules_closebtn.setOnTouchListener( new View.OnTouchListener( ) {
            @Override
            public boolean onTouch( View view, MotionEvent event ) {
                if ( event.getAction( ) == MotionEvent.ACTION_DOWN ) {
                    scaleAnim( libfortunewheel_rules_closebtn );
                }
                else if ( event.getAction( ) == MotionEvent.ACTION_UP ) {
                    stopAnim( libfortunewheel_rules_closebtn );
                    if ( !buttonClicked ) {
                        buttonClicked = true;
                        new Handler( ).postDelayed( new Runnable( ) {
                            @Override
                            public void run( ) {
                                buttonClicked = false;

                            }
                        }, 500 );
                        if ( event.getX( ) < view.getWidth( ) && event.getX( ) > 0 && event.getY( ) < view.getHeight( ) && event.getY( ) > 0 ) {
                            hideView( VIEW_RULES );

                            showView( VIEW_FRONTPAGE );
                        }
                    }
                }
                return true;
            }
        } );
        // libfortunewheel_rules_content_container
        ScrollView libfortunewheel_rules_content_container = (ScrollView) dialogRules.findViewById( findRes( "id", "\tlibfortunewheel_rules_content_container" ) );
        ui.resize( "\tlibfortunewheel_rules_content_container", libfortunewheel_rules_content_container );
        // libfortunewheel_rules_content
        TextView libfortunewheel_rules_content = (TextView) dialogRules.findViewById( findRes( "id", "\tlibfortunewheel_rules_content" ) );
        ui.resizeFont( "libfortunewheel_rules_content", libfortunewheel_rules_content );
        libfortunewheel_rules_content.setText( Html.fromHtml( eventRule ) );
        // libfortunewheel_rules_backpic
        ImageView libfortunewheel_rules_backpic = (ImageView) dialogRules.findViewById( findRes( "id", "\tlibfortunewheel_rules_backpic" ) );
        ui.resize( "\tlibfortunewheel_rules_backpic", libfortunewheel_rules_backpic );
    }

    /**
     * Builds the contact form, prefilled with the stored nickname, phone, QQ, name and address. It
     * has three exits: close, back, and submit. The close and back handlers choose where to go
     * from loginCheck and clientCalledUserInfo, and submit uploads the details to the server.
     */
    private void addViewUserInfo( ) {

        dialogUserInfo = new Dialog( activity, android.R.style.Theme_Translucent_NoTitleBar );
        dialogUserInfo.requestWindowFeature( Window.FEATURE_NO_TITLE );
        dialogUserInfo.setContentView( findRes( "layout", "libfortunewheel_userinfo_input" ) );
        dialogUserInfo.getWindow( ).setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
        dialogUserInfo.setCancelable( false );
        dialogUserInfo.setCanceledOnTouchOutside( false );
        dialogUserInfo.show( );
        View libfortunewheel_userinfo = dialogUserInfo.findViewById( findRes( "id", "libfortunewheel_userinfo" ) );
        ScaleAnimation scaleAnimation = new ScaleAnimation( 0, 1, 0, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f );
        scaleAnimation.setDuration( 200 );
        libfortunewheel_userinfo.startAnimation( scaleAnimation );

        // libfortunewheel_userinput_backpic
        ImageView libfortunewheel_userinput_backpic = (ImageView) dialogUserInfo.findViewById( findRes( "id", "\tlibfortunewheel_userinput_backpic" ) );
        ui.resize( "libfortunewheel_userinput_backpic", libfortunewheel_userinput_backpic );
        // libfortunewheel_userinput_tishimsg
        TextView libfortunewheel_userinput_tishimsg = (TextView) dialogUserInfo.findViewById( findRes( "id", "\tlibfortunewheel_userinput_tishimsg" ) );
        ui.resize( "libfortunewheel_userinput_tishimsg", libfortunewheel_userinput_tishimsg );

        // libfortunewheel_userinput_closebtn
        Button libfortunewheel_userinput_closebtn = (Button) dialogUserInfo.findViewById( findRes( "id", "\tlibfortunewheel_userinput_closebtn" ) );
        ui.resize( "libfortunewheel_userinput_closebtn", libfortunewheel_userinput_closebtn );
        // Close ends whichever flow opened the form. During a login check it reports the current
        // eventStatus and closes the form. When the host asked for the form, it reports
        // onUserInfoUploadFinished even though nothing was uploaded. Otherwise it returns to the
        // front page.
        libfortunewheel_userinput_closebtn.setOnTouchListener( new View.OnTouchListener( ) {
            @Override
            public boolean onTouch( View view, MotionEvent event ) {
                if ( event.getAction( ) == MotionEvent.ACTION_DOWN ) {
                    scaleAnim( libfortunewheel_userinput_closebtn );
                }
                else if ( event.getAction( ) == MotionEvent.ACTION_UP ) {
                    stopAnim( libfortunewheel_userinput_closebtn );
                    if ( !buttonClicked ) {
                        buttonClicked = true;
                        new Handler( ).postDelayed( new Runnable( ) {
                            @Override
                            public void run( ) {
                                buttonClicked = false;

                            }
                        }, 500 );
                        if ( event.getX( ) < view.getWidth( ) && event.getX( ) > 0 && event.getY( ) < view.getHeight( ) && event.getY( ) > 0 ) {
                            if ( loginCheck ) {
                                loginCheck = false;
                                // notify callback.onLoginCheckFinished
                                callback.onLoginCheckFinished( eventStatus );
                                hideView( VIEW_USERINFO );
                            } else if ( clientCalledUserInfo ) {
                                clientCalledUserInfo = false;
                                callback.onUserInfoUploadFinished( );
                                hideView( VIEW_USERINFO );
                            } else {
                                hideView( VIEW_USERINFO );
                                showView( VIEW_FRONTPAGE );
                            }

                        }
                    }
                }
                return true;
            }
        } );

        // libfortunewheel_userinput_title
        TextView libfortunewheel_userinput_title = (TextView) dialogUserInfo.findViewById( findRes( "id", "\tlibfortunewheel_userinput_title\t" ) );
        ui.resize( "libfortunewheel_userinput_title\t", libfortunewheel_userinput_title );
        // libfortunewheel_userinput_fanhuibtn
        Button libfortunewheel_userinput_fanhuibtn = (Button) dialogUserInfo.findViewById( findRes( "id", "\tlibfortunewheel_userinput_fanhuibtn" ) );
        ui.resize( "libfortunewheel_userinput_fanhuibtn\t", libfortunewheel_userinput_fanhuibtn );
        // Back differs from close: during a login check it also finishes the check, but in both
        // other cases it goes to the records screen, and for a host-requested form it clears
        // clientCalledUserInfo without calling onUserInfoUploadFinished.
        libfortunewheel_userinput_fanhuibtn.setOnTouchListener( new View.OnTouchListener( ) {
            @Override
            public boolean onTouch( View view, MotionEvent event ) {
                if ( event.getAction( ) == MotionEvent.ACTION_DOWN ) {
                    scaleAnim( libfortunewheel_userinput_fanhuibtn );
                }
                else if ( event.getAction( ) == MotionEvent.ACTION_UP ) {
                    stopAnim( libfortunewheel_userinput_fanhuibtn );
                    if ( !buttonClicked ) {
                        buttonClicked = true;
                        new Handler( ).postDelayed( new Runnable( ) {
                            @Override
                            public void run( ) {
                                buttonClicked = false;

                            }
                        }, 500 );
                        if ( event.getX( ) < view.getWidth( ) && event.getX( ) > 0 && event.getY( ) < view.getHeight( ) && event.getY( ) > 0 ) {
                            if ( loginCheck ) {
                                loginCheck = false;
                                // notify callback.onLoginCheckFinished
                                callback.onLoginCheckFinished( eventStatus );
                                hideView( VIEW_USERINFO );
                            } else if ( clientCalledUserInfo ) {
                                clientCalledUserInfo = false;
                                hideView( VIEW_USERINFO );
                                showView( VIEW_RECORDS );
                            } else {
                                hideView( VIEW_USERINFO );
                                showView( VIEW_RECORDS );
                            }

                        }
                    }
                }
                return true;
            }
        } );

        // libfortunewheel_userinput_nicheng_title
        TextView libfortunewheel_userinput_nicheng_title = (TextView) dialogUserInfo.findViewById( findRes( "id", "\tlibfortunewheel_userinput_nicheng_title" ) );
        ui.resize( "libfortunewheel_userinput_nicheng_title", libfortunewheel_userinput_nicheng_title );
        // libfortunewheel_userinput_nicheng_edit
        final EditText libfortunewheel_userinput_nicheng_edit = (EditText) dialogUserInfo.findViewById( findRes( "id", "\tlibfortunewheel_userinput_nicheng_edit" ) );
        ui.resize( "libfortunewheel_userinput_nicheng_edit", libfortunewheel_userinput_nicheng_edit );
        libfortunewheel_userinput_nicheng_edit.setText( userNickName );
        // libfortunewheel_userinput_shouji_title
        TextView libfortunewheel_userinput_shouji_title = (TextView) dialogUserInfo.findViewById( findRes( "id", "\tlibfortunewheel_userinput_shouji_title" ) );
        ui.resize( "libfortunewheel_userinput_shouji_title", libfortunewheel_userinput_shouji_title );
        // libfortunewheel_userinput_shouji_edit
        final EditText libfortunewheel_userinput_shouji_edit = (EditText) dialogUserInfo.findViewById( findRes( "id", "\tlibfortunewheel_userinput_shouji_edit" ) );
        ui.resize( "libfortunewheel_userinput_shouji_edit", libfortunewheel_userinput_shouji_edit );
        libfortunewheel_userinput_shouji_edit.setText( userPhoneNumber );
        // libfortunewheel_userinput_qq_title
        TextView libfortunewheel_userinput_qq_title = (TextView) dialogUserInfo.findViewById( findRes( "id", "\tlibfortunewheel_userinput_qq_title" ) );
        ui.resize( "libfortunewheel_userinput_qq_title", libfortunewheel_userinput_qq_title );
        // libfortunewheel_userinput_qq_edit
        final EditText libfortunewheel_userinput_qq_edit = (EditText) dialogUserInfo.findViewById( findRes( "id", "\tlibfortunewheel_userinput_qq_edit" ) );
        ui.resize( "libfortunewheel_userinput_qq_edit", libfortunewheel_userinput_qq_edit );
        libfortunewheel_userinput_qq_edit.setText( userQQNumber );
        // libfortunewheel_userinput_name_title
        TextView libfortunewheel_userinput_name_title = (TextView) dialogUserInfo.findViewById( findRes( "id", "\tlibfortunewheel_userinput_name_title" ) );
        ui.resize( "libfortunewheel_userinput_name_title", libfortunewheel_userinput_name_title );
        // libfortunewheel_userinput_name_edit
        final EditText libfortunewheel_userinput_name_edit = (EditText) dialogUserInfo.findViewById( findRes( "id", "\tlibfortunewheel_userinput_name_edit\t" ) );
        ui.resize( "libfortunewheel_userinput_name_edit", libfortunewheel_userinput_name_edit );
        libfortunewheel_userinput_name_edit.setText( userName );
        // libfortunewheel_userinput_address_title
        TextView libfortunewheel_userinput_address_title = (TextView) dialogUserInfo.findViewById( findRes( "id", "\tlibfortunewheel_userinput_address_title" ) );
        ui.resize( "libfortunewheel_userinput_address_title\t", libfortunewheel_userinput_address_title );
        // libfortunewheel_userinput_address_edit
        final EditText libfortunewheel_userinput_address_edit = (EditText) dialogUserInfo.findViewById( findRes( "id", "\tlibfortunewheel_userinput_address_edit" ) );
        ui.resize( "libfortunewheel_userinput_address_edit", libfortunewheel_userinput_address_edit );
        libfortunewheel_userinput_address_edit.setText( userAddress );
        // libfortunewheel_userinput_tijiaobtn
        Button libfortunewheel_userinput_tijiaobtn = (Button) dialogUserInfo.findViewById( findRes( "id", "\tlibfortunewheel_userinput_tijiaobtn\t" ) );
        ui.resize( "libfortunewheel_userinput_tijiaobtn", libfortunewheel_userinput_tijiaobtn );
        // Submit trims every field and needs at least one of phone or QQ. For example, phone ""
        // and QQ " 12345 " passes with QQ "12345", while both empty shows the reminder and uploads
        // nothing. The reply is handled by httpResultUploadPhoneNumber.
        libfortunewheel_userinput_tijiaobtn.setOnTouchListener( new View.OnTouchListener( ) {
            @Override
            public boolean onTouch( View view, MotionEvent event ) {
                if ( event.getAction( ) == MotionEvent.ACTION_DOWN ) {
                    scaleAnim( libfortunewheel_userinput_tijiaobtn );
                }
                else if ( event.getAction( ) == MotionEvent.ACTION_UP ) {
                    stopAnim( libfortunewheel_userinput_tijiaobtn );
                    if ( !buttonClicked ) {
                        buttonClicked = true;
                        new Handler( ).postDelayed( new Runnable( ) {
                            @Override
                            public void run( ) {
                                buttonClicked = false;

                            }
                        }, 500 );
                        if ( event.getX( ) < view.getWidth( ) && event.getX( ) > 0 && event.getY( ) < view.getHeight( ) && event.getY( ) > 0 ) {
                            if ( !checkConnection( ) ) {
                                showDialog( DIALOG_NETWORK_REQUIRED, "<b><i><font color=#ffffff>本活动需要联网才可参加，请检查您的网络设置。</font></i></b>", "" );
                            } else {
                                final String nickname = libfortunewheel_userinput_nicheng_edit.getText( ).toString( ).trim( );
                                final String phone = libfortunewheel_userinput_shouji_edit.getText( ).toString( ).trim( );
                                final String qq = libfortunewheel_userinput_qq_edit.getText( ).toString( ).trim( );
                                final String name = libfortunewheel_userinput_name_edit.getText( ).toString( ).trim( );
                                final String address = libfortunewheel_userinput_address_edit.getText( ).toString( ).trim( );
                                // no phone nor qq
                                if ( phone.isEmpty( ) && qq.isEmpty( ) ) {
                                    showDialog( "<b><i><font color=#ffffff>手机号或QQ号请至少填写一项，以便客服与您取得联系。</font></i></b>" );
                                }
                                // phone or qq available => save info locally and upload info to
                                // server
                                else {
                                    // The local fields are overwritten before the server replies,
                                    // so the records screen shows the new details even when the
                                    // upload later fails.
                                    userPhoneNumber = phone;
                                    userQQNumber = qq;
                                    userNickName = nickname;
                                    userName = name;
                                    userAddress = address;

                                    httpRequestUploadPhoneNumber( phone, name, nickname, qq, address );
                                }
                            }
                        }
                    }
                }
                return true;
            }
        } );

    }

    /**
     * getActiveNetworkInfo returns null when no network is active, which counts as offline; a
     * network that is still connecting counts as connected.
     */
    private boolean checkConnection( ) {
        ConnectivityManager conManager = (ConnectivityManager) activity.getSystemService( Context.CONNECTIVITY_SERVICE );
        NetworkInfo networkInfo = conManager.getActiveNetworkInfo( );
        if ( networkInfo != null && networkInfo.isConnectedOrConnecting( ) ) {
            log( "checkConnection: true" );
            return true;
        } else {
            log( "checkConnection: false" );
            return false;
        }
    }

    /**
     * Returns false whenever either hash is null or empty, so if the server sends an empty picMD5
     * the cached picture never matches and is downloaded on every front-page visit.
     */
    private boolean checkPicMd5( String localFileName ) {
        String fileMd5 = "";
        File picFile = activity.getFileStreamPath( localFileName);
        MD5Utils md5Utils = MD5Utils.getInstance( );
        fileMd5 = md5Utils.getMd5File( picFile );
        return eventPicMd5 != null && eventPicMd5.length( ) > 0 && fileMd5 != null && fileMd5.length( ) > 0 && eventPicMd5.equals( fileMd5 );
    }

    // ends up with prizeFinalAngle - prizeContainerRotationAngle in range [360,720)
    private void computeTarget( ) {
        // Example: with the angle at 1000 and a target of 90, the first loop adds 360 four times
        // (450, 810, 1170, 1530) until the difference reaches 530, and the second loop does not
        // run. The wheel then has 530 degrees left to travel.
        while ( prizeFinalAngle - prizeContainerRotationAngle < 360 ) {
            prizeFinalAngle += 360;
        }
        while ( prizeFinalAngle - prizeContainerRotationAngle >= 720 ) {
            prizeFinalAngle -= 360;
        }
    }

    /**
     * Finds the root view of the given screen's dialog; if that dialog was never built, nothing
     * happens. Otherwise the view shrinks for 200 ms and its dialog is dismissed when the
     * animation ends. At that point currentView becomes VIEW_NONE, even if showView opened another
     * screen during the animation.
     */
    private void hideView( int view ) {
        View results = null;
        switch ( view ) {
        case VIEW_FRONTPAGE:
            if ( dialogFrontPage != null ) {
                results = dialogFrontPage.findViewById( findRes( "id", "libfortunewheel_frontpage" ) );
            }
            break;
        case VIEW_USERINFO:
            if ( dialogUserInfo != null ) {
                results = dialogUserInfo.findViewById( findRes( "id", "libfortunewheel_userinfo" ) );
            }
            break;
        case VIEW_RULES:
            if ( dialogRules != null ) {
                results = dialogRules.findViewById( findRes( "id", "libfortunewheel_rules" ) );
            }
            break;
        case VIEW_RECORDS:
            if ( dialogRecords != null ) {
                results = dialogRecords.findViewById( findRes( "id", "libfortunewheel_records" ) );
            }
            break;

        }
        if ( results != null ) {
            ScaleAnimation scaleAnimation = new ScaleAnimation( 1, 0, 1, 0, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f );
            scaleAnimation.setDuration( 200 );
            scaleAnimation.setAnimationListener( new Animation.AnimationListener( ) {
                @Override
                public void onAnimationStart( Animation animation ) {

                }

                @Override
                public void onAnimationEnd( Animation animation ) {
                    currentView = VIEW_NONE;
                    switch ( view ) {
                    case VIEW_FRONTPAGE:
                        if ( dialogFrontPage != null ) {
                            dialogFrontPage.dismiss( );
                        }
                        break;
                    case VIEW_USERINFO:
                        if ( dialogUserInfo != null ) {
                            dialogUserInfo.dismiss( );
                        }
                        break;
                    case VIEW_RULES:
                        if ( dialogRules != null ) {
                            dialogRules.dismiss( );
                        }
                        break;
                    case VIEW_RECORDS:
                        if ( dialogRecords != null ) {
                            dialogRecords.dismiss( );
                        }
                        break;
                    }
                }

                @Override
                public void onAnimationRepeat( Animation animation ) {

                }
            } );
            results.startAnimation( scaleAnimation );
        }
    }

    /**
     * Handles request type 2. It refills prizeRecords from prizedList and copies any userInfo
     * fields into the prize and contact fields. During a login check it decides whether contact
     * details are needed; otherwise it refreshes the records list. A null response or any JSON
     * error goes to httpRequestFailed(2).
     */
    private void httpResultCheckResult( JSONObject response ) {
        if ( response == null ) {
            log( "null -- check failed, ignore" );
            httpRequestFailed( 2 );
        } else {
            log( response.toString( ) );

            try {
                eventDrawResult = Integer.parseInt( response.getString( "code" ) );
                // fill prize records
                prizeRecords.clear( );
                if ( response.has( "prizedList" ) ) {
                    JSONArray a = response.getJSONArray( "prizedList" );
                    for ( int i = 0; i < a.length( ); i++ ) {
                        JSONObject p = a.getJSONObject( i );
                        String prizeName = p.getString( "prizeName" );
                        long prizedTime = p.getLong( "prized_time" );
                        // The value is discarded, but getInt still throws when prizeType is
                        // missing or not a number, so the whole response then fails through the
                        // catch.
                        p.getInt( "prizeType" );
                        // prized_time is a millisecond Long; SimpleDateFormat.format accepts it as
                        // a Number and prints it in the device's default time zone, for example as
                        // "2000-01-01 08:30".
                        addRecord( prizeName, new SimpleDateFormat( "yyyy-MM-dd HH:mm" ).format( prizedTime ) );
                    }
                    // prizeList obtained
                    recordsRequiringCheck = false;
                    log( "prizeList filled" );
                }

                // deliver info
                if ( response.has( "userInfo" ) ) {
                    JSONObject info = response.getJSONObject( "userInfo" );
                    if ( info.has( "prizeType" ) ) {
                        eventPrizeType = info.getInt( "prizeType" );
                    }
                    if ( info.has( "prizeName" ) ) {
                        eventPrizeName = info.getString( "prizeName" ).trim( );
                    }
                    if ( info.has( "prizeContent" ) ) {
                        eventPrizeCode = info.getString( "prizeContent" );
                    }
                    if ( info.has( "qq" ) ) {
                        userQQNumber = info.getString( "qq" );
                    }
                    if ( info.has( "phone" ) ) {
                        userPhoneNumber = info.getString( "phone" );
                    }
                    if ( info.has( "nick" ) ) {
                        userNickName = info.getString( "nick" );
                    }
                    if ( info.has( "realName" ) ) {
                        userName = info.getString( "realName" );
                    }
                    if ( info.has( "address" ) ) {
                        userAddress = info.getString( "address" );
                    }
                }

                // functional part

                // login check
                if ( loginCheck ) {
                    // prize won but no contact info yet
                    if ( eventDrawResult == 1 && response.has( "userInfo" ) ) {
                        JSONObject userInfo = response.getJSONObject( "userInfo" );
                        if ( userInfo.has( "prizeName" ) && !userInfo.has( "qq" ) && !userInfo.has( "phone" ) ) {
                            userInfoRequired = true;
                            if ( promptedByClient ) {
                                loginCheck = false;
                                callback.onLoginCheckFinished( eventStatus );
                            } else {
                                // The check stays open here: closing this dialog opens the contact
                                // form, and either that form's close or back, or the post-upload
                                // dialog, later sends onLoginCheckFinished.
                                showDialog( DIALOG_LOGIN_PROMPT, eventPrizeName, eventName );
                            }

                        } else {
                            loginCheck = false;
                            callback.onLoginCheckFinished( eventStatus );
                        }
                    } else {
                        loginCheck = false;
                        callback.onLoginCheckFinished( eventStatus );
                    }
                }
                // check existing prize record
                else {
                    // Reached for NOT_STARTED because httpResultCheckStatus clears loginCheck
                    // before requesting results for that status; this call therefore completes a
                    // login check that began as a status check.
                    if ( eventStatus == EVENT_STATUS_NOT_STARTED ) {
                        callback.onLoginCheckFinished( eventStatus );
                    }
                    // already filled prize records, if any
                    refreshPrizeRecordListView( );
                }
            } catch ( JSONException e ) {
                e.printStackTrace( );
                httpRequestFailed( 2 );
            }
        }
    }

    /**
     * Handles request type 0. The status is read under the key made by Integer.toString(2), that
     * is "2". VERSION_EXPIRED and NA only show an alert and send neither callback. During a login
     * check, the other statuses either end the check or go on to general info.
     */
    private void httpResultCheckStatus( final JSONObject response ) {
        Log.e( "LibFortuneWheel.httpResultCheckStatus", response==null?"null":response.toString() );
        if ( response == null ) {
            log( "null -- check failed, ignore" );
            httpRequestFailed( 0 );
        } else {
            log( response.toString( ) );

            try {
                eventStatus = response.getInt( Integer.toString( 2 ) );

                if ( eventStatus == EVENT_STATUS_VERSION_EXPIRED ) {
                    alert( "<b><i><font color=#ffffff>游戏版本过低，请更新最新版本！</font></i></b>", "确定", new AlertDialogClosedListener( ) {
                        @Override
                        public void postJob( ) {
                            _uiStatus = true;
                        }
                    } );
                }
                else if ( eventStatus == EVENT_STATUS_NA ) {
                    alert( "<b><i><font color=#ffffff>对不起，活动未开始，欢迎稍候再试。</font></i></b>", "确定", new AlertDialogClosedListener( ) {
                        @Override
                        public void postJob( ) {
                            _uiStatus = true;
                        }
                    } );
                }
                else if ( loginCheck ) {
                    // Only ONGOING and REWARDING continue to general info, whose handler then
                    // requests results while loginCheck is still true. NOT_STARTED fetches results
                    // with loginCheck already cleared, and any other status finishes at once.
                    if ( eventStatus != EVENT_STATUS_ONGOING && eventStatus != EVENT_STATUS_REWARDING ) {
                        loginCheck = false;
                        if ( eventStatus == EVENT_STATUS_NOT_STARTED ) {
                            httpRequestCheckResult( );

                        } else {
                            callback.onLoginCheckFinished( eventStatus );
                        }
                    } else {
                        if ( eventStatus == EVENT_STATUS_ONGOING ) {
                            // raffleNum is read only for ONGOING, and getInt throws when it is
                            // missing, which sends the response to httpRequestFailed(0).
                            userDrawChance = response.getInt( "raffleNum" );
                        }

                        // get general information
                        httpRequestGeneralInfo( );
                    }
                } else {
                    // Non-login path used by checkEventStatus: the draw count is refreshed when
                    // the event is ongoing, and the status is always reported.
                    if ( eventStatus == EVENT_STATUS_ONGOING ) {
                        userDrawChance = response.getInt( "raffleNum" );
                    }
                    callback.onCheckEventStatusFinished( eventStatus );
                }
            } catch ( JSONException e ) {
                e.printStackTrace( );
                httpRequestFailed( 0 );
            }
        }
    }

    /**
     * Handles request type 6. The chance count is decremented and shown first, then replaced by
     * raffleNum, or by 0 when raffleNum is absent. For example, with 3 chances the label shows 2,
     * raffleNum 2 keeps the count at 2, and the label is refreshed again only when a prize is won.
     */
    private void httpResultDraw( JSONObject response ) {
        if ( response == null ) {
            log( "null -- check failed, ignore" );
            httpRequestFailed( 6 );
        } else {
            log( response.toString( ) );

            try {
                // prepare information

                userDrawChance--;
                updateFrontPageDrawChances( );
                // draw result
                eventDrawResult = Integer.parseInt( response.getString( "code" ) );
                // draw chance
                if ( response.has( "raffleNum" ) ) {
                    userDrawChance = response.getInt( "raffleNum" );
                } else {
                    userDrawChance = 0;
                }

                // check result
                if ( eventDrawResult == 1 ) {
                    // retrieve prize info
                    JSONObject prizeInfo = response.getJSONObject( "userInfo" );
                    // On a win, prizeType, prizeName and prizeContent are all required; if any is
                    // missing, the whole draw is treated as failed and the wheel is stopped and
                    // reset.
                    eventPrizeType = prizeInfo.getInt( "prizeType" );
                    eventPrizeName = prizeInfo.getString( "prizeName" );
                    eventPrizeCode = prizeInfo.getString( "prizeContent" );

                    updateFrontPageDrawChances( );

                    // get the angle to stop
                    eventDrawResultAngle = 360 - (int) prizeInfo.getDouble( "prizePosition" );

                    // A win changes the server-side records, so the next visit to the records
                    // screen fetches them again.
                    recordsRequiringCheck = true;
                    callForStopDraw( eventDrawResultAngle );
                }
                // no prize won
                else {
                    // Any code other than 1 becomes 3. stopDraw makes the next updateRotate show
                    // the "no prize" dialog and snap the wheel back to 0, wherever it was
                    // spinning.
                    eventDrawResult = 3;
                    stopDraw( );
                }
            } catch ( JSONException e ) {
                e.printStackTrace( );
                httpRequestFailed( 6 );
            }
        }
    }

    /**
     * Handles request type 1: it stores the event name, rules, picture address, MD5 and time
     * window, then continues the login check by requesting results, or opens the front page.
     * startTime and endTime are compared against Date.getTime milliseconds.
     */
    private void httpResultGeneralInfo( JSONObject response ) {
        if ( response == null ) {
            log( "null -- check failed, ignore" );
            httpRequestFailed( 1 );
        } else {
            log( response.toString( ) );
            try {
                eventName = response.getString( "name" );
                eventRule = response.getString( "rule" );
                eventPrizePicURL = response.getString( "url" );
                eventPrizePicName = getImageFileNameFromURL( eventPrizePicURL );
                eventPicMd5 = response.getString( "picMD5" );
                eventStartTime = response.getLong( "startTime" );
                eventEndTime = response.getLong( "endTime" );

                if ( loginCheck ) {
                    httpRequestCheckResult( );
                } else {
                    showView( VIEW_FRONTPAGE );
                }
            } catch ( JSONException e ) {
                e.printStackTrace( );
                httpRequestFailed( 1 );
            }
        }
    }

    /**
     * Logs the body and changes no state; type 5 results never reach this method, because
     * httpResult has no case for that type.
     */
    private void httpResultPictureURL( String response ) {
        log( response );
    }

    /**
     * The winners list (request type 4) is only logged; prizeRecords is filled from check results
     * instead.
     */
    private void httpResultRecords( String response ) {
        log( response );
    }

    /**
     * Handles request type 3. Only the code string "1" counts as success. Any other code shows the
     * failure text, but under the same dialog code, so the follow-up after closing is the same
     * either way. A response without "code" shows nothing at all.
     */
    private void httpResultUploadPhoneNumber( JSONObject response ) {
        if ( response == null ) {
            log( "null -- check failed, ignore" );
            httpRequestFailed( 3 );
        } else {
            try {
                if ( response.has( "code" ) ) {
                    if ( response.getString( "code" ).equals( "1" ) ) {
                        userInfoRequired = false;
                        showDialog( DIALOG_INPUT_UPLOADED, "<b><i><font color=#ffffff>提交联系信息成功！</font></i></b>", null );
                    } else {
                        showDialog( DIALOG_INPUT_UPLOADED, "<b><i><font color=#ffffff>提交联系信息失败，请稍候再试。</font></i></b>", null );
                    }
                }
            } catch ( JSONException e ) {
                e.printStackTrace( );
                httpRequestFailed( 3 );
            }
        }
    }

    /**
     * The file name is recomputed from eventPrizePicURL on every call, so it follows the URL most
     * recently loaded by general info.
     */
    private boolean imageDownloaded( ) {
        eventPrizePicName = getImageFileNameFromURL( eventPrizePicURL );
        return fileExists( eventPrizePicName ) && checkPicMd5( eventPrizePicName );
    }

    /**
     * Returns null for text that is not a JSON object, and each result handler treats null as a
     * failed request of its own type.
     */
    private static JSONObject parse( String json ) {
        JSONObject data = null;
        try {
            data = new JSONObject( json );
        } catch ( JSONException e ) {
            e.printStackTrace( );
        }
        return data;
    }

    /**
     * A new adapter is made on every refresh, but it holds the prizeRecords list itself, not a
     * copy, so a later clear or fill shows up on the next redraw.
     */
    private void refreshPrizeRecordListView( ) {
        if ( libfortunewheel_record_awardlist != null ) {
            final RecordListAdapter adapter = new RecordListAdapter( prizeRecords );
            libfortunewheel_record_awardlist.setAdapter( adapter );
        }
    }

    /**
     * Example: an angle of 1530 drops by 360 four times to 90. The first loop uses a strict >, so
     * exactly 360 stays at 360. Clearing prizeFinalAngle and targetSet makes the next draw wait
     * for a new server target before it can slow down.
     */
    private void resetDraw( ) {
        prizeContainerRotationAngleSpeed = 0;
        drawStage = DRAW_STAGE_IDLE;
        // align to range [0, 360]
        while ( prizeContainerRotationAngle > 360 ) {
            prizeContainerRotationAngle -= 360;
        }
        while ( prizeContainerRotationAngle < 0 ) {
            prizeContainerRotationAngle += 360;
        }
        rotatePrizeContainer( prizeContainerRotationAngle );
        prizeFinalAngle = 0;
        targetSet = false;
    }

    /**
     * Every redraw of the wheel goes through this method, so the stored angle and the view stay
     * together.
     */
    private void rotatePrizeContainer( float angle ) {
        // No wheel yet when the first front page could not open for want of a network.
        if ( libfortunewheel_frontpage_prizes_container != null )
            libfortunewheel_frontpage_prizes_container.rotateTo( angle );
    }

    /**
     * Every row reports id 0, and recycled row views are reused, so only the text views are
     * updated for each position.
     */
    class RecordListAdapter extends BaseAdapter {
        private final List< Pair< String, String > > list;

        public RecordListAdapter( List< Pair< String, String > > list ) {
            this.list = list;
        }

        @Override
        public int getCount( ) {
            return list.size( );
        }

        @Override
        public Pair< String, String > getItem( int pos ) {
            return list.get( pos );
        }

        @Override
        public long getItemId( int pos ) {
            return 0;
        }

        @Override
        public View getView( int pos, View convertView, ViewGroup parent ) {
            View view = convertView;
            if ( view == null ) {
                view = LayoutInflater.from( parent.getContext( ) ).inflate(
                                findRes( "layout", "libfortunewheel_prize_record_item" ),
                                parent, false );
            }

            final Pair< String, String > pair = getItem( pos );

            // set info
            ((TextView) view.findViewById( findRes( "id", "libfortunewheel_prize_record_name" ) )).setText( pair.first );
            ((TextView) view.findViewById( findRes( "id", "libfortunewheel_prize_record_date" ) )).setText( pair.second );

            return view;
        }
    }

    /**
     * currentView is set before the screen is built. The front page is additionally reset after it
     * is built, which also resets the wheel when the network check fails and no front page is
     * shown.
     */
    private void showView( int view ) {
        switch ( view ) {
        case VIEW_FRONTPAGE:
            currentView = VIEW_FRONTPAGE;
            addViewFrontPage( );
            resetDraw( );
            break;
        case VIEW_USERINFO:
            currentView = VIEW_USERINFO;
            addViewUserInfo( );
            break;
        case VIEW_RULES:
            currentView = VIEW_RULES;
            addViewRules( );
            break;
        case VIEW_RECORDS:
            currentView = VIEW_RECORDS;
            addViewRecords( );
            break;
        }
    }

    /**
     * This method dereferences the highlight and the wheel view without null checks, so it needs a
     * front page that has already been built; the draw button is the only caller.
     */
    private void startDraw( ) {
        // reset the wheel in case it's not correctly reset
        resetDraw( );

        // update drawStage
        drawStage = DRAW_STAGE_SPEEDING;

        libfortunewheel_frontpage_selected_highlighted.setVisibility( View.GONE );
        libfortunewheel_frontpage_prizes_container.setTime( );
        log( "draw start" + System.currentTimeMillis( ) );
    }

    /**
     * Html.fromHtml renders the bold, italic, yellow count; with userDrawChance 2 the label reads
     * the prefix text, then " 2 ", then the suffix.
     */
    private void updateFrontPageDrawChances( ) {
        if ( libfortunewheel_frontpage_bottom_chance_left != null ) {
            libfortunewheel_frontpage_bottom_chance_left.setText( Html.fromHtml( String.format( "今日还可抽奖<b><i><font color=#ffff00><big> %d </big></font></i></b>次", userDrawChance ) ) );
        }
    }

    /**
     * Sets the angle the wheel stops at once the draw result is known.
     *
     * @param angle target angle to stop
     */
    void callForStopDraw( float angle ) {
        // Only records the target. STABLE picks it up once the wheel has held top speed for
        // WHEEL_STABLE_TIME, and a target set during SPEEDING waits until then.
        prizeFinalAngle = angle;
        targetSet = true;
    }

    /**
     * Requests the event status; the result is passed to
     * {@link CallBack#onCheckEventStatusFinished(int)}.
     */
    public void checkEventStatus( ) {
        // Clearing loginCheck sends the status result down the non-login branch, which reports
        // through onCheckEventStatusFinished.
        loginCheck = false;
        httpRequestCheckStatus( );
    }

    /**
     * @return Event status.
     */
    public int getEventStatus( ) {
        return eventStatus;
    }

    /**
     * @return User remaining draw chances.
     */
    public int getRemainingDrawChances( ) {
        return userDrawChance;
    }

    /**
     * @return get server URL
     */
    public String getServerUrl( ) {
        return SERVER_URL;
    }

    /**
     * The gate used by startLoginCheck; false while a login check started through it is in
     * progress.
     */
    public boolean getUiStatus( ) {
        return _uiStatus;
    }

    /*
     * HTTP Requests
     */
    void httpRequestCheckResult( ) {
        // Request type 2. Its result goes to httpResultCheckResult; regionId, uid, version and
        // signature come from the base class.
        new AsyncHttpJsonTask( this, mutedLoginCheck ).startGet(
                        2,
                        SERVER_URL,
                        "info=" + ServerProtocols.jstrRequestCheckResult( regionId, uid, version, signature ) );
    }

    void httpRequestCheckStatus( ) {
        // Request type 0, which is the first step of both startLoginCheck and checkEventStatus.
        new AsyncHttpJsonTask( this, 5000, 5000, mutedLoginCheck ).
                                        startGet( 0,
                                                        SERVER_URL,
                                        "info=" + ServerProtocols.jstrRequestCheckStatus( regionId, uid, version ) );
    }

    void httpRequestDraw( ) {
        // Request type 6; it is sent only from the draw button, right after startDraw.
        new AsyncHttpJsonTask( this, true ).startGet(
                        6,
                        SERVER_URL,
                        "info=" + ServerProtocols.jstrRequestDrawResult( regionId, uid, version, signature ) );
    }

    /**
     * During a login check, any failure ends the check with EVENT_STATUS_UNKNOWN and shows no
     * alert. Otherwise the network-failure alert is shown, and then a failed status check reports
     * UNKNOWN. For a failed draw, stopDraw sets STOPPED and resetDraw at once sets IDLE, so
     * updateRotate never sees STOPPED and the wheel stops without a "no prize" dialog.
     */
    void httpRequestFailed( int requestType ) {
        if ( loginCheck ) {
            loginCheck = false;
            callback.onLoginCheckFinished( EVENT_STATUS_UNKNOWN );
        } else {
            if ( !loginCheck ) {
                showDialogHttpFailed( "<b><i><font color=#ffffff>网络无法连接，请检查您的网络设置。</font></i></b>", requestType );
            }
            switch ( requestType ) {
            case 0: // check event status
                callback.onCheckEventStatusFinished( EVENT_STATUS_UNKNOWN );
                break;
            case 6: // draw
                eventDrawResult = 3;
                stopDraw( );
                resetDraw( );
                break;
            }
        }
    }

    /**
     * Request type 1. Its handler either continues a login check or opens the front page.
     */
    void httpRequestGeneralInfo( ) {
        new AsyncHttpJsonTask( this, mutedLoginCheck ).startGet(
                        1,
                        SERVER_URL,
                        "info=" + ServerProtocols.jstrRequestGeneralInfo( regionId ) );
    }

    /**
     * Request type 5; httpResult has no case for that type, so its result is only logged.
     */
    void httpRequestPictureURL( ) {
        new AsyncHttpJsonTask( this ).startGet(
                        5,
                        SERVER_URL,
                        "info=" + ServerProtocols.jstrRequestPictureURL( regionId ) );
    }

    /**
     * Request type 4; its result reaches httpResultRecords, which only logs it.
     */
    void httpRequestRecords( ) {
        new AsyncHttpJsonTask( this ).startGet(
                        4,
                        SERVER_URL,
                        "info=" + ServerProtocols.jstrRequestWinners( regionId ) );
    }

    /**
     * Request type 3. The handler shows a success or failure dialog, and a transport failure shows
     * the alert whose follow-up completes a host-requested upload.
     */
    void httpRequestUploadPhoneNumber( String phone, String name, String nickname, String qq, String address ) {
        new AsyncHttpJsonTask( this ).
                                        startGet( 3,
                                                        SERVER_URL,
                                                        "info=" + ServerProtocols.jstrRequestUploadPhoneNumber( regionId, uid, name, nickname, phone, qq, address ) );
    }

    /**
     * A null result means the transfer itself failed: httpRequestFailed runs and the gate for
     * startLoginCheck is reopened. Otherwise the text is parsed and sent to the handler for its
     * type, and a type with no case, such as 5, is only logged.
     */
    void httpResult( int requestType, String result ) {
        if ( result == null ) {
            httpRequestFailed( requestType );
            _uiStatus = true;
        } else {
            log( String.format( "requestType = %d, result = %s", requestType, result ) );
            switch ( requestType ) {
            case 0: // check event status
                httpResultCheckStatus( parse( result ) );
                break;
            case 2: // check result
                httpResultCheckResult( parse( result ) );
                break;
            case 6: // draw
                httpResultDraw( parse( result ) );
                break;
            case 1: // general info
                httpResultGeneralInfo( parse( result ) );
                break;
            case 4: // winners list
                httpResultRecords( result );
                break;
            case 3: // upload contact info
                httpResultUploadPhoneNumber( parse( result ) );
                break;
            }
        }
    }

    /**
     * Must be called before any other public method, because the response handlers dereference
     * activity and callback and the requests use SERVER_URL. It reruns the flag resets from the
     * constructor, but sets recordsRequiringCheck to true so the first records visit fetches
     * results, and it reads SERVER_URL only when findRes returns a nonzero id.
     */
    public void init( Activity activity, CallBack callback ) {
        super.init( activity );
        this.activity = activity;
        this.callback = callback;

        ui = new UI( );
        ui.setData( );
        ui.calculateValues( screenWidth, screenHeight );

        // reset state
        loginCheck = true;
        prizePicLoaded = false;
        mutedLoginCheck = false;
        promptedByClient = false;
        clientCalledUserInfo = false;
        recordsRequiringCheck = true;
        isLibShowing = false;

        if ( findRes( "string", "libopevent_fortunewheel_url" ) != 0 ) {
            SERVER_URL = this.activity.getString( findRes( "string", "libopevent_fortunewheel_url" ) );
        }
    }

    public boolean isUserInfoUploadRequired( ) {
        return userInfoRequired;
    }

    /**
     * On failure, the dialog's close action hides the front page and calls onLibUIClosed; on
     * success, the saved file is drawn onto the wheel view stored by addViewFrontPage.
     */
    @Override
    public void onAsyncHttpImageSavedTaskFinished( int successCode, boolean isSucceeded ) {
        if ( !isSucceeded ) {
            showDialog( DIALOG_PRIZE_PIC_DOWNLOAD_FAILED, null, null );
        } else {
            prizePicLoaded = true;
            setImageFromFile( libfortunewheel_frontpage_prizes_container, eventPrizePicName );
            log( "downloaded" );
        }

    }

    @Override
    public void onAsyncHttpImageTaskFinished( int successCode, Bitmap response ) {
    }

    /**
     * The single entry point for all JSON task results; requestType is the code passed to
     * startGet.
     */
    @Override
    public void onAsyncHttpJsonTaskFinished( int requestType, String result ) {
        httpResult( requestType, result );
    }

    /**
     * Builds the follow-up for the code first, then the text, and hands both to alert along with
     * one caption. For DIALOG_LOGIN_PROMPT, arg (the event name) fills the first %s and msg (the
     * prize name) the second. For NETWORK_REQUIRED, FRONTPAGE_CLICKED_ON_EVENT_FINISHED and
     * PRIZE_PIC_DOWNLOAD_FAILED, msg is ignored and fixed text is used.
     */
    void showDialog( int code, String msg, String arg ) {
        AlertDialogClosedListener postJob = new AlertDialogClosedListener( ) {
            @Override
            public void postJob( ) {
                switch ( code ) {
                // 弹出抽奖结果对话框
                case DIALOG_INGAME_PRIZE:
                    resetDraw( );
                    break;
                case DIALOG_REAL_PRIZE:
                    resetDraw( );
                    hideView( VIEW_FRONTPAGE );
                    showView( VIEW_USERINFO );
                    break;
                case DIALOG_LOGIN_PROMPT:
                    showView( VIEW_USERINFO );
                    break;
                case DIALOG_FAILED:
                    log( "dialog failed closed!!!" );

                    break;
                // This mirrors the form's close button for login checks. For a host-requested form
                // it reports completion and then opens records, whereas the close button only
                // hides the form.
                case DIALOG_INPUT_UPLOADED:
                    // loginCheck is true upon start
                    if ( loginCheck ) {
                        loginCheck = false;
                        // notify callback.onLoginCheckFinished
                        callback.onLoginCheckFinished( eventStatus );
                        hideView( VIEW_USERINFO );
                    }
                    // upload info is called by client
                    else if ( clientCalledUserInfo ) {
                        clientCalledUserInfo = false;
                        callback.onUserInfoUploadFinished( );
                        hideView( VIEW_USERINFO );
                        showView( VIEW_RECORDS );
                    } else {
                        hideView( VIEW_USERINFO );
                        showView( VIEW_RECORDS );
                    }
                    break;
                case DIALOG_NETWORK_REQUIRED:
                    _uiStatus = true;
                    callback.onLibUIClosed( );

                    break;
                case DIALOG_FRONTPAGE_CLICKED_ON_EVENT_FINISHED:
                    _uiStatus = true;
                    callback.onLibUIClosed( );

                    break;
                case DIALOG_PRIZE_PIC_DOWNLOAD_FAILED:
                    hideView( VIEW_FRONTPAGE );
                    _uiStatus = true;
                    callback.onLibUIClosed( );
                    break;
                default:
                    break;
                }
            }
        };

        // An unknown code leaves both strings empty, and its follow-up does nothing.
        String content = "";
        String buttonCaption = "";
        switch ( code ) {
        // 弹出抽奖结果对话框
        case DIALOG_INGAME_PRIZE:
            content = String.format( "<b><i><font color=#FFAA00>恭喜您抽中了</font><font color=#FF0000><big>%s</big></font></i></b>",
                            msg );
            buttonCaption = "确定";
            break;

        case DIALOG_REAL_PRIZE:
            content = String.format( "<b><i><font color=#FFAA00>恭喜您抽中了</font><font color=#FF0000><big>%s</big></font><br><font color=#FFAA00>快去填写联系方式吧</font></i></b>",
                            msg );
            buttonCaption = "确定";
            break;

        case DIALOG_LOGIN_PROMPT:
            content = String.format( "<b><i><font color=#FFAA00>恭喜您在</font><font color=#FF0000>\"%s\"</font><font color=#FFAA00>活动中</font><br><font color=#FFAA00>获得了奖品</font><font color=#FF0000><big>——%s</big></font><br><font color=#FFAA00>请填写您的联系方式，以尽快为您发奖。</font></i></b>",
                            arg,
                            msg );
            buttonCaption = "填写联系方式";
            break;

        case DIALOG_FAILED:
            content = "<b><i><font color=#ffffff>您没有抽中奖品，请下次再试！</font></i></b>";
            buttonCaption = "确定";
            break;

        case DIALOG_DEFAULT:
            content = msg;
            buttonCaption = "确定";
            break;

        case DIALOG_INPUT_UPLOADED:
            content = msg;
            buttonCaption = "确定";
            break;

        case DIALOG_NETWORK_REQUIRED:
            content = "<b><i><font color=#ffffff>本活动需要联网才可参加，请检查您的网络设置。</font></i></b>";
            buttonCaption = "确定";
            break;

        case DIALOG_FRONTPAGE_CLICKED_ON_EVENT_FINISHED:
            content = "<b><i><font color=#ffffff>\"每日幸运大抽奖\"活动暂未开启，敬请期待！</font></i></b>";
            buttonCaption = "确定";
            break;
        case DIALOG_PRIZE_PIC_DOWNLOAD_FAILED:
            content = "<b><i><font color=#ffffff>奖品信息下载失败，请稍候重试。</font></i></b>";
            buttonCaption = "确定";
            break;

        default:
            break;
        }
        alert( content, buttonCaption, postJob );
    }

    /**
     * Shows msg as raw HTML under DIALOG_DEFAULT, whose follow-up does nothing after the dialog is
     * closed.
     */
    void showDialog( String msg ) {
        showDialog( DIALOG_DEFAULT, msg, "" );
    }

    void showDialog( String msg, View.OnClickListener _clickListener ) {
        showDialog( DIALOG_DEFAULT, msg, "" );
        libfortunewheel_contact_querenbtn.setOnClickListener( _clickListener );
    }

    /**
     * Only a failed contact upload (type 3) has a follow-up: for a host-requested form it clears
     * the flag and reports onUserInfoUploadFinished, so the host is told even when the request
     * failed.
     */
    void showDialogHttpFailed( String content, final int requestType ) {
        AlertDialogClosedListener postJob = new AlertDialogClosedListener( ) {
            @Override
            public void postJob( ) {
                switch ( requestType ) {
                case 3: // upload contact info
                    if ( clientCalledUserInfo ) {
                        clientCalledUserInfo = false;
                        callback.onUserInfoUploadFinished( );
                    }
                    break;
                }
            }
        };
        alert( content, "确定", postJob );
    }

    /**
     * Marks the flow as host-requested and shows the prompt with the prize name and event name
     * from the last responses; closing the prompt opens the contact form.
     */
    public void showDialogUploadContactInfo( ) {
        log( "required=" + isUserInfoUploadRequired( ) );
        clientCalledUserInfo = true;
        showDialog( DIALOG_LOGIN_PROMPT, eventPrizeName, eventName );
    }

    /**
     * Passing checkEventStatus makes a stored NA status show the "not open" dialog, using the
     * status from the last check. Otherwise loginCheck is cleared, so the general-info result
     * opens the front page instead of requesting results.
     */
    public void showFrontPage( boolean checkEventStatus ) {
        log( "show front page" );
        if ( !checkConnection( ) ) {
            showDialog( DIALOG_NETWORK_REQUIRED, null, null );
        } else if ( checkEventStatus && eventStatus == EVENT_STATUS_NA ) {
            // special dialog for this
            showDialog( DIALOG_FRONTPAGE_CLICKED_ON_EVENT_FINISHED, null, null );
        } else {
            loginCheck = false;
            clientCalledUserInfo = false;
            log( "load info" );
            // load general info
            httpRequestGeneralInfo( );
        }
    }

    /**
     * Opens records without a network check, unlike the front-page records button; a pending
     * records refresh will still send its request.
     */
    public void showPrizeRecord( ) {
        log( "show prizeRecord" );
        showView( VIEW_RECORDS );
    }

    /**
     * Starts the login check with dialogs enabled.
     *
     * @see #startLoginCheck(boolean, boolean)
     */
    public void startLoginCheck( ) {
        // Delegates with mutedCheck and promptedByClient both false.
        startLoginCheck( false, false );
    }

    /**
     * A promptedByClient check does not ask for contact information and only notifies
     * the callback upon finished.
     *
     * @param mutedCheck       passed on to the HTTP tasks of the check.
     * @param promptedByClient skips the contact information prompt.
     * @see #startLoginCheck()
     */
    public void startLoginCheck( boolean mutedCheck, boolean promptedByClient ) {

        // Runs only while _uiStatus is true, and clears it, so repeated calls are ignored until
        // something resets the gate. With no network, the dialog is shown and
        // onLoginCheckFinished(UNKNOWN) is sent at once; closing that dialog later also calls
        // onLibUIClosed.
        Log.e( "LibFortuneWheel.startLoginCheck", String.valueOf( _uiStatus ).toString( ) );
        if ( _uiStatus ) {
            _uiStatus = false;
            if ( !checkConnection( ) ) {
                showDialog( DIALOG_NETWORK_REQUIRED, "<b><i><font color=#ffffff>本活动需要联网才可参加，请检查您的网络设置。</font></i></b>", "" );
                callback.onLoginCheckFinished( EVENT_STATUS_UNKNOWN );
            } else {
                loginCheck = true;
                this.mutedLoginCheck = mutedCheck;
                this.promptedByClient = promptedByClient;
                httpRequestCheckStatus( );
            }
        }
    }

    /**
     * 结束抽奖：即时转轮
     */
    void stopDraw( ) {
        // Works from any stage, so a failure during SPEEDING skips the slowdown and the next
        // updateRotate goes straight to the result handling.
        drawStage = DRAW_STAGE_STOPPED;
    }

    /**
     * Advances the wheel rotation by the elapsed time.
     *
     * @param deltaTime
     */
    void updateRotate( float deltaTime ) {
        // IDLE and RESULTS fall to the default case and do nothing, so updateRotate may be called
        // at any time. Each stage moves the angle by speed times deltaTime and redraws through
        // rotatePrizeContainer.
        switch ( drawStage ) {
        default:
            break;
        case DRAW_STAGE_SPEEDING:
            // The speed is capped at WHEEL_SPEED_MAX before the angle moves, so the step that
            // crosses the limit already uses the capped speed.
            prizeContainerRotationAngleSpeed += WHEEL_ACC * deltaTime;
            if ( prizeContainerRotationAngleSpeed > WHEEL_SPEED_MAX ) {
                prizeContainerRotationAngleSpeed = WHEEL_SPEED_MAX;
                drawStage = DRAW_STAGE_STABLE;
                // initialize stableSpeedTime
                stableSpeedTime = 0;
            }
            prizeContainerRotationAngle += prizeContainerRotationAngleSpeed * deltaTime;
            rotatePrizeContainer( prizeContainerRotationAngle );
            break;
        case DRAW_STAGE_STABLE:
            stableSpeedTime += deltaTime;
            prizeContainerRotationAngle += prizeContainerRotationAngleSpeed * deltaTime;
            rotatePrizeContainer( prizeContainerRotationAngle );
            // check if draw result returned from server
            if ( stableSpeedTime > WHEEL_STABLE_TIME && targetSet ) {
                drawStage = DRAW_STAGE_SLOWING_DOWN;
                computeTarget( );
                distanceToTravelUponStopping = prizeFinalAngle - prizeContainerRotationAngle;
            }
            break;
        case DRAW_STAGE_SLOWING_DOWN:
            if ( prizeContainerRotationAngle < prizeFinalAngle ) {
                // The friction stays the same for the whole stop. Example: with 530 degrees left
                // it is -0.3192 / 530 * 1.05, about -0.000632 per unit, so speed falls from 0.8 to
                // the 0.04 floor in about 1200 units over about 505 degrees. The last 25 degrees
                // then take about 630 units at the floor speed.
                float friction = (-WHEEL_DEC_PARA) / distanceToTravelUponStopping * (1.05f);

                prizeContainerRotationAngleSpeed += friction * deltaTime;
                if ( prizeContainerRotationAngleSpeed < WHEEL_SPEED_MIN ) {
                    prizeContainerRotationAngleSpeed = WHEEL_SPEED_MIN;
                }
                prizeContainerRotationAngle += prizeContainerRotationAngleSpeed * deltaTime;
                rotatePrizeContainer( prizeContainerRotationAngle );
            } else {
                // The last step can overshoot the target, so the angle is set back exactly to
                // prizeFinalAngle before the result is shown.
                drawStage = DRAW_STAGE_STOPPED;
                prizeContainerRotationAngle = prizeFinalAngle;
                rotatePrizeContainer( prizeFinalAngle );

            }
            break;
        case DRAW_STAGE_STOPPED:
            // Changing to RESULTS first means the result is handled by a single call; a prize
            // result stays in RESULTS, with the buttons locked, until its dialog's close action
            // calls resetDraw.
            drawStage = DRAW_STAGE_RESULTS;
            // A non-winning draw shows the dialog and sends the wheel back to 0 and IDLE straight
            // away, so the buttons unlock before the dialog is closed.
            if ( eventDrawResult == 3 ) {
                showDialog( DIALOG_FAILED, null, null );
                // resetDraw first to avoid high angle
                rotatePrizeContainer( 0 );
                resetDraw( );
            }
            else {
                // real world prize
                if ( eventPrizeType == 1 ) {
                    libfortunewheel_frontpage_selected_highlighted.setVisibility( View.VISIBLE );
                    handler.postDelayed( runnableShowRealPrize, 1000 );
                    rotatePrizeContainer( prizeFinalAngle );
                }
                // ingame prize
                else if ( eventPrizeType == 2 ) {
                    libfortunewheel_frontpage_selected_highlighted.setVisibility( View.VISIBLE );
                    rotatePrizeContainer( prizeFinalAngle );
                    handler.postDelayed( runnableShowIngamePrize, 1000 );
                    // The host receives the prize code as soon as the wheel stops, while the
                    // in-game prize dialog appears 1000 ms later.
                    callback.onPrizeAwarded( eventPrizeCode );
                }
            }

            break;
        }
    }
}
