/*
 * Publishes JSON order messages to an ActiveMQ queue, like Sender, but the port is also given on
 * the command line. main sends one fixed message and then starts a Timer that sends a newly built
 * message every 60 seconds. Each send goes through StartSendjdsb, which opens a connection and a
 * transacted session, sends through sendMessage, commits and closes the connection. Only the timer
 * thread changes SEND_NUMBER.
 */
package cn.com.zenteDex;

import java.util.Timer;
import java.util.TimerTask;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.DeliveryMode;
import javax.jms.Destination;
import javax.jms.MessageProducer;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.apache.activemq.ActiveMQConnection;
import org.apache.activemq.ActiveMQConnectionFactory;

public class SenderJDSB {

	/**
	 * Starts at 30 and is incremented before each timed message, so the first timed id ends in 31.
	 */
	private static int SEND_NUMBER = 30;// 订单号递增序号

	public static void main(String args[]) {
		String qqId = "444";
		String s = "{\"cmd\":1,\"cksj\":\"13800000001\",\"scjd\":120.170831,\"scwd\":30.277209,\"qq_id\":" + qqId
				+ ",\"scdz\":\"交通卫星测试\",\"mdd\":\"去火车东站测试，司机求帮忙抢单测试一下\",\"yhm\":\"张三\",\"xb\":0,\"fjxx\":\"可以加20小费测试中\",\"cllx\":0,\"ycsj\":\"2080-12-18 17：12\",\"ywlx\":0,\"ci_id\":\"\",\"disp_user\":\"\",\"yclx\":\"电话约车\",\"wbdh\":\"13800000002\",\"ddfw\":\"5\",\"sfyy\":0,\"ddqy\":\"出租车\",\"zdwb\":1,\"fsbz\":9,\"disp_id\":1,\"cxdd\":0}";
		// args[0] is the host, args[1] the port and args[2] the queue name. A non-numeric port
		// throws NumberFormatException here, before anything is sent.
		StartSendjdsb(args[0], Integer.parseInt(args[1]), args[2], s);
		StartTimesFirst(args[0], Integer.parseInt(args[1]), args[2]);
	}

	public static void StartTimesFirst(final String Ip, final int Port, final String subject) {
		Timer timer = new Timer();
		TimerTask timertask = new TimerTask() {
			@Override
			public void run() {
				SEND_NUMBER = SEND_NUMBER + 1;
				// With SEND_NUMBER at 32 this gives "8505-201711241647032".
				String qqId = "8505-2017112416470" + SEND_NUMBER;
				String s = "{\"cmd\":1,\"cksj\":\"13800000002\",\"scjd\":120.171574,\"scwd\":30.277309,\"qq_id\":\"" + qqId
						+ "\",\"scdz\":\"示例街道示例花园(示例路)\",\"mdd\":\"火车东站\",\"yhm\":\"李四\",\"xb\":0,\"fjxx\":\"请勿迟到\",\"cllx\":0,\"ycsj\":\"\",\"ywlx\":0,\"ci_id\":\"\",\"disp_user\":\"\",\"yclx\":\"电话约车\",\"wbdh\":\"13800000002\",\"ddfw\":\"1\",\"sfyy\":1,\"ddqy\":\"出租车\",\"zdwb\":1,\"fsbz\":9}";
				StartSendjdsb(Ip, Port, subject, s);
			}
		};
		// The first run is immediate, then it repeats every 60000 ms on a non-daemon thread that
		// keeps the process running.
		timer.schedule(timertask, 0, 60000);// 每60秒执行一次
	}

	public static void sendMessage(Session session, MessageProducer producer, String s) throws Exception {
		TextMessage txtMessage = session.createTextMessage(s);
		System.out.println("发送的消息：" + s);

		producer.send(txtMessage);
	}

	/**
	 * 向队列发送信息
	 * 
	 * @param Ip
	 *            MQ服务器IP
	 * @param Port
	 *            MQ服务器端口
	 * @param subject
	 *            队列名
	 * @param s
	 *            消息体
	 */
	public static void StartSendjdsb(String Ip, int Port, String subject, String s) {
		Connection connection = null;
		ConnectionFactory connectionFactory = new ActiveMQConnectionFactory(ActiveMQConnection.DEFAULT_USER,
				ActiveMQConnection.DEFAULT_PASSWORD, "tcp://" + Ip + ":" + Port);

		try {
			connection = connectionFactory.createConnection();
			connection.start();

			// Because the session is transacted, the send takes effect only when the session is
			// committed.
			Session session = connection.createSession(Boolean.TRUE, Session.AUTO_ACKNOWLEDGE); // 创建Session

			// 发布端
			// 使用队列名得到一个消息的目标
			Destination destination = session.createQueue(subject);
			// 发布端使用这个消息目标来生产一个特殊的消息
			MessageProducer producer = session.createProducer(destination);
			producer.setDeliveryMode(DeliveryMode.NON_PERSISTENT); // 设置不持久化
			// 定义生产的消息--发送的是什么消息字符串等

			sendMessage(session, producer, s);
			// Without this commit, the message would be discarded when the connection closes.
			session.commit(); // 提交

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			{
				try {
					if (connection != null)
						System.out.println("close");
					connection.close();
				} catch (Throwable ignore) {
				}
			}
		}
	}

}
