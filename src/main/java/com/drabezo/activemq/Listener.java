/*
 * Prints the text body of each JMS message it is given.
 */
package com.drabezo.activemq;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.TextMessage;

public class Listener implements MessageListener {

	@Override
	public void onMessage(Message message) {
		try {
			// Every message is assumed to be a TextMessage. Any other type raises
			// ClassCastException, which this handler does not catch.
			System.out.println("收到的消息：" + ((TextMessage) message).getText());
		} catch (JMSException e) {
			e.printStackTrace();
		}
	}

}
