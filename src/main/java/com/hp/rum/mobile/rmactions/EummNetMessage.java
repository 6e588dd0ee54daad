/*
 * Carries one network request's timing and size data together with the user-action context it
 * belongs to: thread, action id, screen context, control, gesture and sequence number. updateMsg
 * folds another message's fields into this one. toMessage and fromMessage copy the same fields
 * through an Android Bundle, while objectToJson and asString render them for export and logging.
 * Before sending, messageReadyForSending rewrites the request location with the extracted
 * parameters and moves cm_h_HpCamColor into diagIntegration. It then passes the message to
 * AnalysisManager only when a user action id is set.
 */
package com.hp.rum.mobile.rmactions;

import android.os.Bundle;

import com.hp.rum.mobile.ParameterExtraction.RMParametersExtractor;
import com.hp.rum.mobile.rmservice.AnalysisManager;
import com.hp.rum.mobile.rmservice.RMSettings;
import com.hp.rum.mobile.sensitivedata.SensitiveDataMgr;
import com.hp.rum.mobile.utils.RLog;
import com.hp.rum.mobile.utils.SystemHelpers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EummNetMessage extends RMNetworkMsg {
	private final String WILD_CARD = "*";

	/**
	 * Zero means no thread is known yet; updateMsg takes the incoming value only while this is
	 * still zero, and asString omits it.
	 */
	long threadId = 0;
	/**
	 * A nonzero value ties the message to a user action, and only then does messageReadyForSending
	 * forward it to AnalysisManager.
	 */
	long uaID = 0;
	private String contextType = "";
	private String contextId = "";
	private String controlType = "";
	private String controlId = "";
	private String gestureName = "";
	/**
	 * Filled only in messageReadyForSending from the cm_h_HpCamColor parameter, and reaches output
	 * only through getValues.
	 */
	private String diagIntegration = "";
	/**
	 * Package-visible so that updateMsg can read and reset the other message's value directly;
	 * outside callers reach it through the "traceConnectivity" product header name.
	 */
	String traceConnectivityFields = "";
	private long userActionSequenceNumber;
	
	/**
	 * Holds the first positive value merged in; zero means not yet known.
	 */
	private long userActionNetStartDiff = 0;
	
    public String getContextType() {
        return contextType;
    }

    public void setContextType(String contextType) {
        this.contextType = contextType;
    }

    public String getContextId() {
        return contextId;
    }

    public void setContextId(String contextId) {
        this.contextId = contextId;
    }

    public String getControlType() {
        return controlType;
    }

    public void setControlType(String controlType) {
        this.controlType = controlType;
    }

    public String getControlId() {
        return controlId;
    }

    public void setControlId(String controlId) {
        this.controlId = controlId;
    }

    public String getGestureName() {
        return gestureName;
    }

    public void setGestureName(String gestureName) {
        this.gestureName = gestureName;
    }

    public String getDiagIntegration() {
        return diagIntegration;
    }

    public long getThreadId() {
        return threadId;
    }

    public void setThreadId(long threadId) {
        this.threadId = threadId;
    }

    public long getUaID() {
        return uaID;
    }

    public void setUaID(long uaID) {
        this.uaID = uaID;
    }
	
	public void setUserActionSequenceNumber(long userActionSequenceNumber){
		this.userActionSequenceNumber = userActionSequenceNumber;
	}
	
	public void setUserActionNetStartDiff(long userActionNetStartDiff){
		this.userActionNetStartDiff = userActionNetStartDiff;
	}
	
	public long getUserActionNetStartDiff(){
		return this.userActionNetStartDiff;
	}
	
	@Override
	public String getProductHeaderField (String FieldName) {
		// Only the "traceConnectivity" name is recognized; any other name yields null.
		if (FieldName.equals("traceConnectivity"))
			return traceConnectivityFields;
		else
			return null;
	}

	@Override
	public void setProductHeaderFields (String FieldName, String FieldData) {
		// Any other field name is ignored without error.
		if (FieldName.equals("traceConnectivity"))
			traceConnectivityFields = FieldData;
	}
	
	public long getUserActionSequenceNumber(){
		return this.userActionSequenceNumber;
	}

	public EummNetMessage() {
	}

	@Override
	public String getHeaders() {
		// Each ;;-separated column name pairs by position with a value in getValues, 17 columns in
		// all, so a new field must be added at the same index in both.
		return "cm_req_len;;cm_cmethod;;wn_ref;;pg_len;;res_code;;mobile_req_time;;mobile_res_st;;mobile_res_end;;context_type;;context_id;;control_type;;control_id;;gesture_name;;ua_seq;;cm_h_HpCamColor;;trace_connectivity_fields;;ua_net_start_diff";
	}

	@Override
	public void updateMsg(IRMMessage msg) {
		super.updateMsg(msg);
		EummNetMessage netMsg = (EummNetMessage) msg;
		
		// A known thread id is never replaced by a later merge.
		if (threadId == 0) {
			threadId = updateField(threadId, netMsg.getThreadId(), 0L);
		}

		if (uaID == 0) {
			uaID = updateField(uaID, netMsg.getUaID(), 0L);
		}

		contextType = updateField(contextType, netMsg.getContextType(), "");
		contextId = updateField(contextId, netMsg.getContextId(), "");
		controlType = updateField(controlType, netMsg.getControlType(), "");
		controlId = updateField(controlId, netMsg.getControlId(), "");
		gestureName = updateField(gestureName, netMsg.getGestureName(), "");
		
		// When either side is null, the incoming message's field is set to "" before the merge,
		// which changes the argument as well as this object.
		if (traceConnectivityFields == null || netMsg.traceConnectivityFields == null)
			netMsg.traceConnectivityFields = "";
		traceConnectivityFields = updateField(traceConnectivityFields, netMsg.traceConnectivityFields, "");
		
		// Any positive incoming sequence number overwrites the current one, so the last positive
		// value merged wins; zero or negative values leave it unchanged.
		if(netMsg.getUserActionSequenceNumber() > 0){
			this.userActionSequenceNumber = netMsg.getUserActionSequenceNumber();
		}
		
		// The first positive value wins: starting from 0, merging 120 and then 300 leaves 120.
		if (userActionNetStartDiff == 0 && netMsg.getUserActionNetStartDiff()>0) {
			this.userActionNetStartDiff = netMsg.getUserActionNetStartDiff();
		}
		
	}

	@Override
	public JSONObject objectToJson() {
		// Starts from the superclass's JSON and adds this class's fields to it.
		JSONObject lJson = super.objectToJson();
		try {

			lJson.put("uaID", uaID);
			lJson.put("threadId", threadId);
			lJson.put("contextType", contextType);
			lJson.put("contextId", contextId);
			lJson.put("controlType", controlType);
			lJson.put("controlId", controlId);
			lJson.put("gestureName", gestureName);
			lJson.put("userActionSequenceNumber", this.userActionSequenceNumber);
			lJson.put("traceConnectivityFields", traceConnectivityFields);            
			lJson.put("DEBUGGABLE_TYPE", getDebuggableType());
			lJson.put("userActionNetStartDiff", this.userActionNetStartDiff);
		} catch (JSONException e) {
			RLog.logErrorWithException("Failed to json EummNetMessage", e);
		}
		return lJson;
	}
	

	@Override
	public void toMessage(Bundle b) {
		// The key names must match those read back in fromMessage.
		b.putLong("uaID", uaID);
		b.putLong("threadId", threadId);
		b.putString("contextType", contextType);
		b.putString("contextId", contextId);
		b.putString("controlType", controlType);
		b.putString("controlId", controlId);
		b.putString("gestureName", gestureName);
		b.putLong("userActionSequenceNumber", this.userActionSequenceNumber);
		b.putString("traceConnectivityFields", traceConnectivityFields);
		b.putLong("userActionNetStartDiff", this.userActionNetStartDiff);
	}

	@Override
	public void fromMessage(Bundle b) {
		// Missing keys read back as 0 for longs and null for strings, so a Bundle not written by
		// toMessage can leave the string fields null.
		uaID = b.getLong("uaID");
		threadId = b.getLong("threadId");
		contextType = b.getString("contextType");
		contextId = b.getString("contextId");
		controlType = b.getString("controlType");
		controlId = b.getString("controlId");
		gestureName = b.getString("gestureName");
		this.userActionSequenceNumber = b.getLong("userActionSequenceNumber");
		traceConnectivityFields = b.getString("traceConnectivityFields");
		this.userActionNetStartDiff = b.getLong("userActionNetStartDiff");
	}

	@Override
	public void asString(StringBuilder str) {
		// Only fields that are set are printed: zero ids, non-positive counters and strings
		// failing SystemHelpers.isValidString are skipped.
		if (threadId != 0)
			str.append("threadId: ").append(threadId + "\n");

		if (uaID != 0)
			str.append("UserActionId: ").append(uaID + "\n");

		if (SystemHelpers.isValidString(controlId))
			str.append(" ControlID: ").append(controlId).append("\n");

		if (SystemHelpers.isValidString(controlType))
			str.append(" ControlType: ").append(controlType).append("\n");

		if (SystemHelpers.isValidString(contextId))
			str.append(" ContextId: ").append(contextId).append("\n");

		if (SystemHelpers.isValidString(contextType))
			str.append(" ContextType: ").append(contextType).append("\n");

		if (SystemHelpers.isValidString(gestureName))
			str.append(" GestureName: ").append(gestureName).append("\n");

		if (this.userActionSequenceNumber > 0)
			str.append(" UserActionSequenceNumber: ").append(this.userActionSequenceNumber).append("\n");

		if (SystemHelpers.isValidString(traceConnectivityFields))
			str.append("TraceConnectivityFields: ").append(traceConnectivityFields + "\n");
		
		if (userActionNetStartDiff > 0) {
			str.append(" userActionNetStartDiff: ").append(this.userActionNetStartDiff).append("\n");
		}

	}

	@Override
	public String getValues() {
        // Values follow the column order of getHeaders, with diagIntegration filling the
        // cm_h_HpCamColor slot.
        return mRequestSize + RMSettings.MESSAGE_DELIMITER +
                mClientMethod + RMSettings.MESSAGE_DELIMITER +
                mDocumentLocationHref + RMSettings.MESSAGE_DELIMITER +
                mResponseSize + RMSettings.MESSAGE_DELIMITER +
                mResponseCode + RMSettings.MESSAGE_DELIMITER +
                mRequestTime + RMSettings.MESSAGE_DELIMITER +
                mResponseStart + RMSettings.MESSAGE_DELIMITER +
                mResponseEnd + RMSettings.MESSAGE_DELIMITER +
                contextType + RMSettings.MESSAGE_DELIMITER +
                contextId + RMSettings.MESSAGE_DELIMITER +
                controlType + RMSettings.MESSAGE_DELIMITER +
                controlId + RMSettings.MESSAGE_DELIMITER +
                gestureName + RMSettings.MESSAGE_DELIMITER +
                this.userActionSequenceNumber + RMSettings.MESSAGE_DELIMITER +
                diagIntegration + RMSettings.MESSAGE_DELIMITER +
                traceConnectivityFields + RMSettings.MESSAGE_DELIMITER +
                userActionNetStartDiff;        
	}
	
	@Override
	public void messageReadyForSending() {
		RLog.log('d', "EummNetwork message is ready for sending. ");

        mDocumentLocationHref = prepareLocation(quoatedField(SensitiveDataMgr.obfuscateUrl(mDocumentLocationHref)), mPostData, mRequestHeaders);

		Map<String, String> lParametersMap = new HashMap<String, String>();

		RMParametersExtractor.extractPostParams(mPostData, mDocumentLocationHref, lParametersMap);
		RMParametersExtractor.extractRequestHeadersParams(mRequestHeaders, mDocumentLocationHref, lParametersMap);
		RMParametersExtractor.extractResponseHeadersParams(mResponseHeaders, mDocumentLocationHref, lParametersMap);

        // Use the HpCamColor parameter as diagIntegration
        if (lParametersMap.containsKey("cm_h_HpCamColor")) {
            // Removing the key keeps this value out of the parameters appended to the location,
            // since it is reported in its own column instead.
            diagIntegration = lParametersMap.remove("cm_h_HpCamColor").trim();
        }
        
		String lFinalParams = formatExtractedParams(lParametersMap);

		if (SystemHelpers.isValidString(lFinalParams)) {
			// Appends with & when a query string already exists and otherwise starts one, so
			// "/a?b=1" with "p=2" becomes "/a?b=1&p=2" and "/a" becomes "/a?p=2".
			if (mDocumentLocationHref.contains("?"))
				mDocumentLocationHref = mDocumentLocationHref.concat("&" + lFinalParams);
			else
				mDocumentLocationHref = mDocumentLocationHref.concat("?" + lFinalParams);
		}

		// Messages without a user action id are still prepared, but they are not handed to
		// AnalysisManager.
		if (uaID != 0)
			AnalysisManager.getInstance().handleNetworkMessage(this);
	}
	
}
