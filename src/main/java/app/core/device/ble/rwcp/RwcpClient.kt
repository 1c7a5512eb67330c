package app.core.device.ble.rwcp

import android.os.Handler
import android.os.Looper
import java.util.LinkedList

/**
 * Reliable write client (RWCP). Queued packets go out one per segment over a characteristic written
 * without response: a header byte (operation in the top 2 bits, 6-bit sequence number) and the
 * packet. An RST opens the session and another closes it once everything is acknowledged. At most
 * WINDOW_SIZE segments are unacknowledged at a time, and they are all sent again when no
 * acknowledgement comes within TIMEOUT_MS.
 */
class RwcpClient(private val listener: Listener) {

    interface Listener {
        /** Writes one segment; false when it could not be written. */
        fun sendRwcpSegment(data: ByteArray): Boolean

        /** The latest acknowledgement covered [acknowledged] more data segments. */
        fun onTransferProgress(acknowledged: Int)

        fun onTransferFinished()

        fun onTransferFailed()
    }

    /** Packets waiting for a place in the window. */
    val buffer = LinkedList<ByteArray>()

    /** LISTEN (0), RST sent (1), ESTABLISHED (2) or CLOSING (3). */
    var state = LISTEN
        private set

    val isSending: Boolean
        get() = unacknowledged.isNotEmpty()

    // Segments written and not yet acknowledged, oldest first: data segments, or the RST while
    // the session opens or closes.
    private val unacknowledged = LinkedList<ByteArray>()
    private var nextSequence = 0
    /**
     * Timeouts run on the main thread and the lists are not synchronized, so every call belongs on
     * it.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val timeout = Runnable { onTimeout() }

    /** Opens a session; data flows once the RST is acknowledged. */
    fun sendRstSegment(): Boolean {
        // Each session restarts sequence numbers at 0, so the RST carries sequence 0.
        nextSequence = 0
        return sendRst(SYN_SENT)
    }

    /** Fills the window from the buffer. */
    fun sendData() {
        val wasIdle = unacknowledged.isEmpty()
        while (unacknowledged.size < WINDOW_SIZE && buffer.isNotEmpty()) {
            // Example: DATA at sequence 5 gives the header byte 0x05, followed by the packet
            // bytes.
            val segment = byteArrayOf(header(DATA, nextSequence)) + buffer.poll()!!
            // Wraps from 63 back to 0 within the 6 bits.
            nextSequence = (nextSequence + 1) and SEQUENCE_MASK
            // The segment is tracked before the write, so a timeout resends it too.
            unacknowledged.add(segment)
            if (!listener.sendRwcpSegment(segment)) {
                // A failed write ends the session, dropping both queued and outstanding packets.
                terminateSession(true)
                return
            }
        }
        // A running timer already covers the older segments.
        if (wasIdle && unacknowledged.isNotEmpty()) handler.postDelayed(timeout, TIMEOUT_MS)
    }

    /** Handles a segment the bud notified on the characteristic. */
    fun onReceiveRwcpSegment(data: ByteArray) {
        // Empty segments are ignored. Sign extension of the byte does no harm because both fields
        // are masked.
        val header = data.firstOrNull()?.toInt() ?: return
        val operation = (header shr 6) and 3
        val sequence = header and SEQUENCE_MASK
        when {
            // An RST_ACK counts only while the RST is outstanding and only when it echoes the
            // RST's sequence number.
            operation == RST_ACK && (state == SYN_SENT || state == CLOSING) &&
                    sequence == sequenceOf(unacknowledged.first) -> onRstAck()
            // Data acknowledgements are ignored before the session is established and while it
            // closes.
            operation == DATA_ACK && state == ESTABLISHED -> onDataAck(sequence)
        }
    }

    fun terminateSession(failed: Boolean) {
        // The reset runs first, so the failure callback sees state LISTEN and empty lists.
        reset()
        if (failed) listener.onTransferFailed()
    }

    /**
     * Stops the timer and drops everything queued or outstanding, without notifying the listener.
     */
    fun reset() {
        handler.removeCallbacks(timeout)
        buffer.clear()
        unacknowledged.clear()
        state = LISTEN
    }

    private fun sendRst(newState: Int): Boolean {
        // Any running data timer is replaced by the RST's own.
        handler.removeCallbacks(timeout)
        val segment = byteArrayOf(header(RST, nextSequence))
        // The RST becomes the only outstanding segment, so a timeout resends just the RST.
        unacknowledged.clear()
        unacknowledged.add(segment)
        state = newState
        // When the write fails no timer is posted, and the caller must act on the false return.
        if (!listener.sendRwcpSegment(segment)) return false
        handler.postDelayed(timeout, TIMEOUT_MS)
        return true
    }

    private fun onRstAck() {
        handler.removeCallbacks(timeout)
        unacknowledged.clear()
        // The opening RST was acknowledged, so data starts.
        if (state == SYN_SENT) {
            state = ESTABLISHED
            sendData()
            return
        }
        // The close is finished. It is reported before any new session opens.
        state = LISTEN
        listener.onTransferFinished()
        // Packets queued while the session was closing open a new one.
        if (buffer.isNotEmpty() && !sendRstSegment()) terminateSession(true)
    }

    private fun onDataAck(sequence: Int) {
        // An acknowledgement covers every segment up to and including its sequence number; one
        // that matches no outstanding segment is stale and ignored.
        val count = unacknowledged.indexOfFirst { sequenceOf(it) == sequence } + 1
        if (count == 0) return
        // The timer restarts only for the segments that remain.
        handler.removeCallbacks(timeout)
        repeat(count) { unacknowledged.poll() }
        if (unacknowledged.isNotEmpty()) handler.postDelayed(timeout, TIMEOUT_MS)
        listener.onTransferProgress(count)
        // Freed window places are refilled before the client decides whether to close.
        sendData()
        // Everything is acknowledged and nothing is left to send: the session closes.
        if (state == ESTABLISHED && unacknowledged.isEmpty() && !sendRst(CLOSING)) terminateSession(true)
    }

    private fun onTimeout() {
        // Go-back-N: every outstanding segment is resent in order, oldest first.
        for (segment in unacknowledged) {
            if (!listener.sendRwcpSegment(segment)) {
                terminateSession(true)
                return
            }
        }
        // Retries go on every TIMEOUT_MS until an acknowledgement arrives or a write fails.
        handler.postDelayed(timeout, TIMEOUT_MS)
    }

    /**
     * operation must be 0..3 and sequence 0..63, or they spill into each other. Example: RST with
     * sequence 0 gives 0x80.
     */
    private fun header(operation: Int, sequence: Int) = ((operation shl 6) or sequence).toByte()

    /**
     * The mask drops the two operation bits.
     */
    private fun sequenceOf(segment: ByteArray) = segment[0].toInt() and SEQUENCE_MASK

    private companion object {
        /**
         * The values match the ones listed in the state comment above.
         */
        const val LISTEN = 0
        const val SYN_SENT = 1
        const val ESTABLISHED = 2
        const val CLOSING = 3

        // Operations sent by the client, and the bud's answers.
        const val DATA = 0
        const val RST = 2
        const val DATA_ACK = 0
        const val RST_ACK = 2

        /**
         * Six bits, so sequence numbers run 0..63.
         */
        const val SEQUENCE_MASK = 0x3F
        // Below the 64 sequence numbers, so an acknowledgement names one outstanding segment.
        const val WINDOW_SIZE = 15
        /**
         * One second without an acknowledgement triggers a full resend.
         */
        const val TIMEOUT_MS = 1000L
    }
}
