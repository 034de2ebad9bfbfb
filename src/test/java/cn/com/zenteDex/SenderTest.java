/*
 * Runs each sender entry point against the embedded broker and reads back what it queued. The two
 * sending tests read the named queue through the shared session and expect two text messages in
 * order; the third points a sender at a port with no connector and passes only if no exception
 * escapes and the queue records no enqueues.
 */
package cn.com.zenteDex;

import static org.hamcrest.CoreMatchers.both;
import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;

import javax.jms.MessageConsumer;
import javax.jms.TextMessage;

import org.apache.activemq.command.ActiveMQQueue;
import org.junit.Test;

import com.drabezo.activemq.EmbeddedBroker;

public class SenderTest extends EmbeddedBroker {

	@Test
	public void senderSendsSampleThenTimerOrder() throws Exception {
		Sender.main(new String[] { "localhost", "sender" });
		assertOrders("sender");
	}

	@Test
	public void senderJdsbSendsThroughGivenPort() throws Exception {
		SenderJDSB.main(new String[] { "localhost", "61617", "jdsb" });
		assertOrders("jdsb");
	}

	@Test
	public void sendToPortWithoutBrokerIsCaught() throws Exception {
		// Port 61615 has no connector, since the broker listens only on 61616 and 61617.
		SenderJDSB.StartSendjdsb("localhost", 61615, "nobroker", "x");
		assertEquals(0, broker.getDestination(new ActiveMQQueue("nobroker")).getDestinationStatistics()
				.getEnqueues().getCount());
	}

	private static void assertOrders(String queue) throws Exception {
		MessageConsumer consumer = session.createConsumer(session.createQueue(queue));
		assertThat(((TextMessage) consumer.receive(10000)).getText(),
				both(containsString("\"qq_id\":444,")).and(containsString("\"yhm\":\"张三\"")));
		assertThat(((TextMessage) consumer.receive(10000)).getText(),
				both(containsString("\"qq_id\":\"8505-201711241647031\",")).and(containsString("\"yhm\":\"李四\"")));
		consumer.close();
	}
}
