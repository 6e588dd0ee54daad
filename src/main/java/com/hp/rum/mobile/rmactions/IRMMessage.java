/*
 * Implemented by RMNetworkMsg, whose updateMsg casts its argument, so a message should be merged
 * only with one of its own kind.
 */
package com.hp.rum.mobile.rmactions;

import android.os.Bundle;

import org.json.JSONObject;

/**
 * A message of the agent: merged with later messages of the same event, and written out as JSON,
 * as a Bundle, as text and as a ";;" line of values under a ";;" line of headers.
 */
public interface IRMMessage {

    /**
     * In RMNetworkMsg this changes only the receiver; the argument is only read.
     */
    void updateMsg(IRMMessage msg);

    JSONObject objectToJson();

    void toMessage(Bundle b);

    void fromMessage(Bundle b);

    void asString(StringBuilder str);

    String getHeaders();

    String getValues();

    void messageReadyForSending();

    String getProductHeaderField(String fieldName);

    void setProductHeaderFields(String fieldName, String fieldData);
}
