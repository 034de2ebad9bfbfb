/*
 * Starts an in-memory broker for each test class and gives subclasses a started connection, a
 * session and captured console output. startBroker must run before any helper is used; stopBroker
 * restores the console first, then closes the connection before stopping the broker.
 */
package com.drabezo.activemq;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import javax.jms.Connection;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.junit.AfterClass;
import org.junit.BeforeClass;

/** An embedded broker on tcp://localhost:61616 (and 61617), with System.out captured as UTF-8. */
public abstract class EmbeddedBroker {

	protected static BrokerService broker;
	protected static Connection connection;
	protected static Session session;
	protected static final ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * Captured at class load, before startBroker replaces System.out, so stopBroker can restore
	 * it.
	 */
	private static final PrintStream console = System.out;

	@BeforeClass
	public static void startBroker() throws Exception {
		broker = new BrokerService();
		broker.setPersistent(false);
		broker.setUseJmx(false);
		broker.addConnector("tcp://localhost:61616");
		// The second listener gives tests a port other than the one the shared connection uses.
		broker.addConnector("tcp://localhost:61617");
		broker.start();
		connection = new ActiveMQConnectionFactory("tcp://localhost:61616").createConnection();
		connection.start();
		session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
		// Autoflush pushes each println into the buffer at once, so polling sees it.
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
	}

	@AfterClass
	public static void stopBroker() throws Exception {
		System.setOut(console);
		connection.close();
		broker.stop();
	}

	protected static String output() {
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	/** How many printed lines equal {@code line}. */
	protected static long lines(String line) {
		return output().lines().filter(line::equals).count();
	}

	/** Polls for up to ten seconds until {@code done}. */
	protected static void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 100 polls of 100 ms; on timeout it returns quietly and the caller's assertion
		// reports the failure.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++)
			Thread.sleep(100);
	}
}
