/*
 * Wraps a received message head and body and, when parseBody runs, keeps the body's JSON rendered
 * as text for getResponse; the head and body load hooks do nothing.
 */
package com.ixteto.IxtetoNet2.aircraft.camera.message;

import com.ixteto.IxtetoNet2.core.message.BaseMsgPacket;
import com.ixteto.IxtetoNet2.core.message.MsgHead;

public class CameraStatusPacket extends BaseMsgPacket{
    
	private String response;
	
    public CameraStatusPacket(MsgHead msg_head,byte[] msg_body) {
    	super();
    	setHead(msg_head);
    	setBody(msg_body);
    }
    
    @Override
    protected void loadHead() {
    	
    }
    
    @Override
    protected String loadBody() {
    	return null;
    }
    
	@Override
	public BaseMsgPacket parseBody() throws Exception {
		response = getBodyJson().toString();
		return this;
	}
	
	/**
	 * Returns null until parseBody has run.
	 */
	public String getResponse() {
		return response;
	}
}
