/*
 * Drives the sample clients and listeners against the embedded broker and checks them only through
 * captured console lines. Delivery happens on other threads, so each test polls with waitFor until
 * the expected line appears, then asserts.
 */
package com.drabezo.activemq;

import static org.junit.Assert.assertEquals;

import javax.jms.MessageProducer;
import javax.jms.Queue;
import javax.jms.Session;
import javax.jms.Topic;

import org.apache.activemq.broker.region.Destination;
import org.apache.activemq.command.ActiveMQTopic;
import org.junit.Test;

public class ActivemqTest extends EmbeddedBroker {

	@Test
	public void testFansOutToEachSubscriber() throws Exception {
		com.drabezo.activemq.Test.main(new String[0]);
		waitFor(() -> lines("test") == 3);
		for (String clientId : new String[] { "mqtt-1011", "mqtt-101", "aaaaaa" })
			assertEquals(1, lines(clientId + " recive message"));
		assertEquals(3, lines("test"));
	}

	@Test
	public void listenerPrintsText() throws Exception {
		// A separate session holds the asynchronous listener, so the shared session stays free for
		// sending.
		Session listening = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
		Queue queue = listening.createQueue("listener");
		listening.createConsumer(queue).setMessageListener(new Listener());
		session.createProducer(queue).send(session.createTextMessage("派单"));
		waitFor(() -> lines("收到的消息：派单") == 1);
		assertEquals(1, lines("收到的消息：派单"));
	}

	@Test
	public void receiverPrintsOnlyTextFromTopic() throws Exception {
		Topic topic = session.createTopic("orders");
		Destination subscribed = broker.getDestination((ActiveMQTopic) topic);
		Thread receiver = new Thread(() -> Receiver.main(new String[] { "localhost", "orders" }));
		receiver.setDaemon(true);
		receiver.start();
		// Messages sent to a topic before a consumer registers are not delivered to it, so this
		// waits for the subscription.
		waitFor(() -> !subscribed.getConsumers().isEmpty());

		MessageProducer producer = session.createProducer(topic);
		producer.send(session.createBytesMessage());
		producer.send(session.createTextMessage("订单"));
		waitFor(() -> lines("接收到的消息：订单") == 1);
		assertEquals(1, lines("接收到的消息：订单"));
		// Limit -1 keeps trailing pieces, so pieces minus one counts prefix occurrences; one means
		// the bytes message printed none.
		assertEquals(1, output().split("接收到的消息：", -1).length - 1);
	}

	@Test
	public void cePrintsFrame() throws Exception {
		// The base class never clears the shared buffer, so earlier output is dropped before the
		// exact comparison.
		out.reset();
		ce.main(new String[0]);
		assertEquals("[126, 0, 0, 0, 5, 89]" + System.lineSeparator(), output());
	}
}
