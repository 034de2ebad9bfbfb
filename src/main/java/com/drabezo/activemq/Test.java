/*
 * Sets up three subscribers on the topic "channel.PTP" at a local ActiveMQ broker, then publishes
 * one "test" message to it. Each subscriber has its own connection with a distinct client ID and
 * prints what it receives, labeled with that ID. So one publish is printed three times.
 */
package com.drabezo.activemq;

import java.sql.Statement;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;
import javax.jms.MessageProducer;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.jms.Topic;

import org.apache.activemq.ActiveMQConnectionFactory;

public class Test {

    public static Connection connection;
    public static Statement stat;

    public static void main(String[] args) throws JMSException {
        ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory("admin", "admin", "tcp://localhost:61616");

        subMsg(factory,"mqtt-1011");
        subMsg(factory,"mqtt-101");
        subMsg(factory,"aaaaaa");
        // Must come after the three subMsg calls, because topic subscribers that are not yet
        // registered do not receive the message.
        sendMsg(factory);
    }

    /**
     * Opens a connection that stays open after this method returns, so the listener keeps
     * receiving.
     */
    private static void subMsg(ActiveMQConnectionFactory factory,String clientId) throws JMSException {
        Connection connection = factory.createConnection();
        // The client ID has to be set before any other use of the connection, and the broker
        // requires it to be unique. Reusing an ID would fail here.
        connection.setClientID(clientId);
        connection.start();
        Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
        final Topic topic = session.createTopic("channel.PTP");

        MessageConsumer consumer = session.createConsumer(topic);
        consumer.setMessageListener(new ConsumeListenerMessage(clientId));
    }



    private static void sendMsg(ActiveMQConnectionFactory factory) throws JMSException {
        Connection connection = factory.createConnection();
        // This ID differs from the three subscriber IDs, so this connection does not conflict with
        // them.
        connection.setClientID("mqtt-102");
        connection.start();
        Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
        final Topic topic = session.createTopic("channel.PTP");

        MessageProducer producer = session.createProducer(topic);
        Message msg = session.createTextMessage("test");
        producer.send(msg);

    }

    /**
     * Each subscriber gets its own instance, holding the client ID it prints with every message.
     */
    static class ConsumeListenerMessage implements MessageListener {

        private String thisClientId;

        @Override
        public void onMessage(Message message) {
            // Assumes a TextMessage; any other type throws ClassCastException before the try block
            // is entered.
            TextMessage msg = (TextMessage) message;
            try {
                String clientId = msg.getStringProperty("PTP_CLIENTID");
                String msgBody = msg.getText();
                System.out.println("============================================");
                System.out.println(thisClientId + " recive message");
                System.out.println(msgBody);
                System.out.println("============================================");
            } catch (JMSException e) {
                e.printStackTrace();
            }
        }

        public ConsumeListenerMessage(String thisClientId) {
            this.thisClientId = thisClientId;
        }
    }

}
