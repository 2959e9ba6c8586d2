package com.miremex.automator.modules.dialer.callmonitor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.telecom.Call;
import android.telecom.InCallService;
import android.telecom.TelecomManager;
import android.telecom.VideoProfile;

import com.miremex.automator.enums.CALL;
import com.miremex.automator.enums.CALL_STATE;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Holds the current telecom call, as handed over by CallService, and acts on it. Every action is
 * ignored while no call is held.
 */
public class CallManager {

    private static Call call;
    private static InCallService service;
    private static final PublishSubject<Integer> subject = PublishSubject.create();

    /**
     * Registered on the current call only; state changes of any other call are not published.
     */
    private static final Call.Callback callback = new Call.Callback() {
        @Override
        public void onStateChanged(Call changed, int state) {
            if (changed == call) {
                subject.onNext(state);
            }
        }
    };

    /**
     * Places the call through the default phone account; the call comes back through CallService.
     */
    @SuppressLint("MissingPermission")
    public static void call(Context context, String msisdn) {
        TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        telecomManager.placeCall(Uri.fromParts("tel", msisdn, null), new Bundle());
    }

    public static void answer() {
        if (call != null) {
            call.answer(VideoProfile.STATE_AUDIO_ONLY);
        }
    }

    /**
     * Rejects a ringing call and hangs up any other.
     */
    public static void reject() {
        if (call == null) {
            return;
        }
        if (call.getState() == Call.STATE_RINGING) {
            call.reject(false, null);
        } else {
            call.disconnect();
        }
    }

    public static void merge() {
        if (call == null) {
            return;
        }
        if (checkIfConferenceble()) {
            call.conference(call.getConferenceableCalls().get(0));
        } else {
            call.mergeConference();
        }
    }

    /**
     * Resumes the held current call, or else the other held top-level call, which then becomes the
     * current call. Telecom holds the active call first.
     */
    public static void swap() {
        if (call == null || service == null) {
            return;
        }
        if (call.getState() == Call.STATE_HOLDING) {
            call.unhold();
            return;
        }
        for (Call other : service.getCalls()) {
            if (other != call && other.getParent() == null && other.getState() == Call.STATE_HOLDING) {
                other.unhold();
                setCall(other);
                return;
            }
        }
    }

    /**
     * Toggles hold and returns the state asked for.
     */
    public static CALL hold() {
        if (call == null) {
            return CALL.RESUME;
        }
        if (call.getState() == Call.STATE_HOLDING) {
            call.unhold();
            return CALL.RESUME;
        }
        call.hold();
        return CALL.HOLD;
    }

    /**
     * Toggles the microphone mute through the in-call service and returns the state asked for.
     */
    public static CALL mute() {
        if (service == null) {
            return CALL.UNMUTE;
        }
        boolean mute = !isMuted();
        service.setMuted(mute);
        return mute ? CALL.MUTE : CALL.UNMUTE;
    }

    public static boolean isMuted() {
        return service != null && service.getCallAudioState() != null && service.getCallAudioState().isMuted();
    }

    /**
     * Sends one DTMF digit as a short tone.
     */
    public static void playDTMF(char tone) {
        if (call != null) {
            call.playDtmfTone(tone);
            call.stopDtmfTone();
        }
    }

    public static Call getCall() {
        return call;
    }

    /**
     * Moves the state callback from the previous call to the given one; null clears the current
     * call.
     */
    public static void setCall(Call newCall) {
        if (call != null) {
            call.unregisterCallback(callback);
        }
        call = newCall;
        if (call != null) {
            call.registerCallback(callback);
        }
    }

    /**
     * The CALL_STATE text of the current call, or "idle" with no call or an unlisted state.
     */
    public static String getCallStateString() {
        if (call == null) {
            return CALL_STATE.IDLE.nameStr;
        }
        switch (call.getState()) {
            case Call.STATE_NEW: return CALL_STATE.NEW.nameStr;
            case Call.STATE_DIALING: return CALL_STATE.DIALING.nameStr;
            case Call.STATE_RINGING: return CALL_STATE.RINGING.nameStr;
            case Call.STATE_HOLDING: return CALL_STATE.HOLD.nameStr;
            case Call.STATE_ACTIVE: return CALL_STATE.ACTIVE.nameStr;
            case Call.STATE_DISCONNECTED: return CALL_STATE.DISCONNECTED.nameStr;
            case Call.STATE_CONNECTING: return CALL_STATE.CONNECTING.nameStr;
            case Call.STATE_DISCONNECTING: return CALL_STATE.DISCONNECTING.nameStr;
            case Call.STATE_PULLING_CALL: return CALL_STATE.PULLING.nameStr;
            default: return CALL_STATE.IDLE.nameStr;
        }
    }

    /**
     * True while the current call has another call it can be conferenced with.
     */
    public static boolean checkIfConferenceble() {
        return call != null && !call.getConferenceableCalls().isEmpty();
    }

    public static boolean checkIfConference() {
        return call != null && call.getDetails().hasProperty(Call.Details.PROPERTY_CONFERENCE);
    }

    /**
     * Call.STATE_* values of the current call. A subscriber first gets the state the current call
     * is in, so a screen opened after the call was added still sees it.
     */
    public static Observable<Integer> updates() {
        return call == null ? subject : subject.startWith(call.getState());
    }

    /**
     * A newly added call, incoming or outgoing, becomes the current call.
     */
    public static void addCall(Call newCall, InCallService inCallService) {
        service = inCallService;
        setCall(newCall);
        subject.onNext(newCall.getState());
    }

    /**
     * Once the current call is disconnected or gone, the next live top-level call becomes the
     * current call and its state is published. With none left, a removed call is dropped, so the
     * next added call opens the dialer again.
     */
    public static void updateCall(InCallService inCallService) {
        service = inCallService;
        if (call != null && call.getState() != Call.STATE_DISCONNECTED) {
            return;
        }
        for (Call other : inCallService.getCalls()) {
            if (other != call && other.getParent() == null && other.getState() != Call.STATE_DISCONNECTED) {
                setCall(other);
                subject.onNext(other.getState());
                return;
            }
        }
        if (!inCallService.getCalls().contains(call)) {
            setCall(null);
        }
    }
}
