/*
 * Subscribes to an ActiveMQ topic on port 61616 and prints the text of each TextMessage it
 * receives. StartReceive sets up the connection and a listener, then keeps the calling thread busy
 * so the connection stays open.
 */
package com.drabezo.activemq;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.apache.activemq.ActiveMQConnection;
import org.apache.activemq.ActiveMQConnectionFactory;

public class Receiver {

	private static boolean stop = false;
	private static String content = "";

	public static void main(String args[]) {
		StartReceive(args[0], args[1]);
	}

	/**
	 * 与主题收信息
	 * 
	 * @param ServerLoaclhostIp
	 *            MQ服务器IP
	 * @param subject
	 *            主题
	 */
	public static void StartReceive(String ServerLoaclhostIp, String subject) {
		Connection connection = null;
		ConnectionFactory connectionFactory = new ActiveMQConnectionFactory(ActiveMQConnection.DEFAULT_USER,
				ActiveMQConnection.DEFAULT_PASSWORD, "tcp://" + ServerLoaclhostIp + ":61616");

		try {

			connection = connectionFactory.createConnection();
			connection.start();
			// The session is not transacted, and each message is acknowledged as soon as the
			// listener returns.
			Session session = connection.createSession(Boolean.FALSE, Session.AUTO_ACKNOWLEDGE);

			Destination destination;
			MessageConsumer consumer;

			// 使用创建一个主题--topic得到一个消息的目标
			destination = session.createTopic(subject);

			consumer = session.createConsumer(destination);

			consumer.setMessageListener(new MessageListener() {
				public void onMessage(Message m) {
					try {
						// Messages of other types are skipped without any output.
						if (m instanceof TextMessage) {

							String s = "";
							TextMessage message = (TextMessage) m;
							s = message.getText();
							System.out.println("接收到的消息：" + s);

						}

					} catch (JMSException e) {
						e.printStackTrace();
					}

				}

			});

			// 忙等待，直到 stop 被置为 true
			while (stop == false) {
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			{
				try {
					if (connection != null)
						connection.close();
					// This runs whether the loop ends normally or through an exception.
					System.out.println("真是日了李四了，连接断开了");
				} catch (Throwable ignore) {
				}
			}
		}
	}
}
