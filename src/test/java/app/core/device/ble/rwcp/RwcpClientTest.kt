/*
 * Drives the RWCP client through a recording listener. Queued packets go out after an RST
 * handshake, acknowledgements slide a window and report progress, a timer resends what is
 * unacknowledged, and the last acknowledgement ends the session with a closing RST. Each test
 * calls open first, because data flows only after the client's RST is answered.
 */
package app.core.device.ble.rwcp

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RwcpClientTest {

    private val written = mutableListOf<ByteArray>()
    private val events = mutableListOf<String>()
    private val client = RwcpClient(object : RwcpClient.Listener {
        override fun sendRwcpSegment(data: ByteArray) = written.add(data)
        override fun onTransferProgress(acknowledged: Int) { events.add("progress $acknowledged") }
        override fun onTransferFinished() { events.add("finished") }
        override fun onTransferFailed() { events.add("failed") }
    })

    // Headers of the written segments: operation in the top 2 bits, sequence number below.
    private fun headers() = written.map { it[0].toInt() and 0xFF }

    /**
     * Packet i carries the single byte 100 + i, so each data segment shows which packet it holds.
     */
    private fun open(packets: Int) {
        repeat(packets) { client.buffer.add(byteArrayOf((100 + it).toByte())) }
        client.sendRstSegment()
        // 0x80 is an RST header with sequence 0, taken as the answer to the client's RST.
        client.onReceiveRwcpSegment(byteArrayOf(0x80.toByte()))
    }

    @Test
    fun theWindowLimitsOutstandingSegmentsAndAnAckSlidesIt() {
        open(20)
        // The RST, then a window of 15 data segments numbered 0..14, each carrying its packet.
        assertEquals(listOf(0x80) + (0..14).toList(), headers())
        // The RST sits at index 0, so written[8] is sequence 7 with packet byte 107.
        assertEquals(listOf(7, 107), written[8].map { it.toInt() })

        written.clear()
        // Acknowledging sequence 4 covers segments 0 to 4: progress 5, and five window slots free
        // up for segments 15 to 19.
        client.onReceiveRwcpSegment(byteArrayOf(4))
        assertEquals(listOf("progress 5"), events)
        assertEquals((15..19).toList(), headers())
    }

    @Test
    fun aTimeoutResendsTheUnacknowledgedSegments() {
        open(3)
        client.onReceiveRwcpSegment(byteArrayOf(0))
        written.clear()

        // Segments 1 and 2 stay outstanding; nothing is resent at 999 ms, and both are resent once
        // 1000 ms have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999))
        assertEquals(listOf<Int>(), headers())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        assertEquals(listOf(1, 2), headers())
    }

    @Test
    fun theTransferFinishesAfterTheLastAck() {
        open(2)
        written.clear()
        // Acknowledging sequence 1 covers both packets at once.
        client.onReceiveRwcpSegment(byteArrayOf(1))
        // All acknowledged: the session closes with an RST numbered after the last segment.
        assertEquals(listOf(0x82), headers())
        assertEquals(listOf("progress 2"), events)

        // Answering the closing RST, 0x80 with sequence 2, finishes the transfer and brings the
        // state back to 0.
        client.onReceiveRwcpSegment(byteArrayOf(0x82.toByte()))
        assertEquals(listOf("progress 2", "finished"), events)
        assertEquals(0, client.state)
    }
}
