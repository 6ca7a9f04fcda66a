/*
 * Keeps the list of printer docks paired with the EMV terminal, plus one cached driver object per
 * dock address. Commands go out through the proxy from commandProxyFactory and their answers come
 * back later as events on eventRepository.emvEvents. start() subscribes to those events: a dock
 * search result replaces the list, prunes the cached drivers and may auto-select a docked dock. A
 * successful open or a change in docked state asks for the paired docks again, and a terminal
 * disconnect clears both the list and the cache. unpairPrinterDock is the only request here that
 * waits for its own reply, and it gives up after 15 seconds.
 */
package com.telvarix.android.core.printer.service

import com.telvarix.android.core.application.ForUserSession
import com.telvarix.android.core.application.UserSessionScope
import com.telvarix.android.core.domain.model.emv.EmvEventRepository
import com.telvarix.android.core.domain.model.emv.EmvState.PrinterDockEvent
import com.telvarix.android.core.emv.TelvarixTerminalMonitor
import com.telvarix.android.core.emv.TelvarixTerminalMonitor.TerminalStatus
import com.telvarix.android.core.emv.command.EmvCommandProxyFactory
import com.telvarix.android.core.emv.processor.operation.PrinterDockOperation
import com.telvarix.android.core.emv.response.PrinterDockResponse
import com.telvarix.android.core.event.DeviceEventService
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences
import com.telvarix.android.core.utils.Logger2
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.launch
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

@UserSessionScope
class MpiPrinterDockDeviceMonitor @Inject constructor(
    private val commandProxyFactory: EmvCommandProxyFactory,
    private val eventRepository: EmvEventRepository,
    private val terminalMonitor: TelvarixTerminalMonitor,
    private val preferences: ApplicationPreferences,
    private val deviceEventService: DeviceEventService,
    @ForUserSession private val scope: CoroutineScope,
) {
    /**
     * Makes start idempotent, because each extra call would add duplicate collectors and every
     * event would then be handled more than once.
     */
    private var started = false

    private val printersState = MutableStateFlow<List<ConnectedPrinter>>(emptyList())
    val printers: StateFlow<List<ConnectedPrinter>> = printersState

    /**
     * Driver cache keyed by dock address, filled lazily by getOrCreateDevice and pruned by
     * removeStaleDevices or on disconnect.
     */
    private val devicesByAddress = ConcurrentHashMap<String, MpiPrinterDockDevice>()

    /**
     * Returns at once, and printersState changes only when the matching PrinterDockSearch event
     * reaches observeGetPairedPrinterDocksResponse.
     */
    fun refreshPairedPrinterDocks() {
        commandProxyFactory.selectProxy().getPairedPrinterDocks()
    }

    /**
     * The observers are collectors launched in the injected user-session scope, so they stop when
     * that scope is cancelled.
     */
    fun start() {
        if (started) return
        started = true
        observeGetPairedPrinterDocksResponse()
        observeSelectDefaultPrinterDockResponse()
        observePrinterDockStatusChange()
        observeTerminalDisconnection()
    }

    private fun observeSelectDefaultPrinterDockResponse() {
        eventRepository.emvEvents
            .filterIsInstance<PrinterDockEvent.PrinterOpenResult>()
            .onEach { response ->
                when (response) {
                    is PrinterDockEvent.PrinterOpenResult.Success -> {
                        // onEach handles events one at a time, so further open results wait behind
                        // this one-second pause before being processed.
                        delay(1000)
                        refreshPairedPrinterDocks()
                    }
                    is PrinterDockEvent.PrinterOpenResult.Error -> {
                        Logger2.logError("MpiPrinterDockDeviceMonitor: SelectDefaultPrinterDock error(${response.code})")
                    }
                }
            }
            .launchIn(scope)
    }

    private fun observeTerminalDisconnection() {
        terminalMonitor.terminalStatusFlow
            .filter { it == TerminalStatus.DisconnectState }
            .onEach {
                // With both cleared, getOrCreateDevice returns null for every address until the
                // next search result arrives.
                printersState.value = emptyList()
                devicesByAddress.clear()
            }
            .launchIn(scope)
    }

    private fun observeGetPairedPrinterDocksResponse() {
        eventRepository.emvEvents
            .filterIsInstance<PrinterDockEvent.PrinterDockSearch>()
            .onEach { response ->
                when (response) {
                    is PrinterDockEvent.PrinterDockSearch.Success -> {
                        // Keeps the terminal's order. An empty response gives an empty list, and
                        // removeStaleDevices then drops every cached driver.
                        val list = response.printerDocks.map {
                            ConnectedPrinter.PrinterDock(
                                address = it.address,
                                name = it.name,
                                isSelected = it.selected,
                                isDocked = it.docked,
                            )
                        }
                        printersState.value = list
                        removeStaleDevices(list)
                        deviceEventService.trackPrinterDockList(
                            count = response.printerDocks.size,
                            list = response.printerDocks.joinToString(",", transform = ::describeDock),
                        )
                        // Runs after the list is published. The selection it may send produces an
                        // open result, then a refresh and a new search; if that search reports the
                        // dock as selected, the isSelected check stops the cycle.
                        autoSelectDockedPrinter(list)
                    }
                    is PrinterDockEvent.PrinterDockSearch.Error -> {
                        Logger2.logError("MpiPrinterDockDeviceMonitor: GetPairedPrinterDocks error(${response.code})")
                    }
                }
            }
            .launchIn(scope)
    }

    private fun observePrinterDockStatusChange() {
        // Records every status event, including repeats of the same state.
        eventRepository.emvEvents
            .filterIsInstance<PrinterDockEvent.StatusChanged>()
            .onEach { rawStatus ->
                deviceEventService.trackPrinterDockStatus(status = rawStatus.rawStatus)
            }
            .launchIn(scope)

        // A separate subscription that refreshes only when the docked flag changes. For docked
        // values true, true, false it refreshes twice, on the first and the third event.
        scope.launch {
            eventRepository.emvEvents
                .filterIsInstance<PrinterDockEvent.StatusChanged>()
                .map { it.printerDocked }
                .distinctUntilChanged()
                .collectLatest {
                    refreshPairedPrinterDocks()
                }
        }
    }

    fun getOrCreateDevice(id: String): PrinterDriver? {
        // Returns null for any address missing from the current list, for example before the first
        // search or after a disconnect.
        val printer = printersState.value.firstOrNull { it.address == id } ?: return null
        // computeIfAbsent yields a single driver per address even with concurrent callers. The
        // driver keeps the name the dock had when the driver was created.
        return devicesByAddress.computeIfAbsent(id) { MpiPrinterDockDevice(printer.name, commandProxyFactory, preferences, eventRepository, deviceEventService) }
    }

    suspend fun unpairPrinterDock(address: String): UnpairPrinterDockResult {
        return try {
            // onSubscription sends the unpair command only once the subscription is active, so a
            // quick reply is not missed. first() takes the first PrinterAddressResult for any
            // address.
            val response = withTimeout(15_000) {
                eventRepository.emvEvents
                    .onSubscription { commandProxyFactory.selectProxy().unpairPrinterDock(address) }
                    .filterIsInstance<PrinterDockEvent.PrinterAddressResult>()
                    .first()
            }
            when (response) {
                is PrinterDockEvent.PrinterAddressResult.Success -> {
                    deviceEventService.trackUnpairPrinterDockSuccess(response.address)
                    // Asks for the paired docks again so the list and the cache drop the unpaired
                    // dock.
                    refreshPairedPrinterDocks()
                    UnpairPrinterDockResult.Success
                }
                is PrinterDockEvent.PrinterAddressResult.Error -> {
                    Logger2.logError("MpiPrinterDockDeviceMonitor: UnpairPrinterDock error(${response.code})")
                    deviceEventService.trackUnpairPrinterDockFailed(
                        address = response.address,
                        error = PrinterDockOperation.describeErrorCode(response.code),
                    )
                    UnpairPrinterDockResult.Error(
                        reason = UnpairPrinterDockErrorReason.REJECTED,
                        code = response.code,
                    )
                }
                // PrinterAddressResult is not sealed; it has no other implementations.
                else -> UnpairPrinterDockResult.Error(reason = UnpairPrinterDockErrorReason.REJECTED)
            }
        } catch (e: TimeoutCancellationException) {
            // withTimeout throws this exception after 15,000 ms with no reply, and it is turned
            // into a TIMEOUT result rather than rethrown.
            deviceEventService.trackUnpairPrinterDockFailed(
                address = address,
                error = "TIMEOUT",
            )
            UnpairPrinterDockResult.Error(
                reason = UnpairPrinterDockErrorReason.TIMEOUT,
                cause = e,
            )
        }
    }

    private fun autoSelectDockedPrinter(printers: List<ConnectedPrinter.PrinterDock>) {
        // Picks the first docked entry in list order. It does nothing if no dock is docked or the
        // docked one is already selected.
        val dockedPrinter = printers.firstOrNull { it.isDocked } ?: return
        if (dockedPrinter.isSelected) return
        Logger2.logInfo("MpiPrinterDockDeviceMonitor: Auto-selecting docked printer: ${dockedPrinter.address}")
        selectDefaultPrinterDock(dockedPrinter.address)
    }

    /**
     * The outcome arrives later as a PrinterOpenResult event, and a success leads to a refresh.
     */
    fun selectDefaultPrinterDock(address: String) {
        deviceEventService.trackSelectPrinterDock(address)
        commandProxyFactory.selectProxy().selectDefaultPrinterDock(address)
    }

    private fun removeStaleDevices(printers: List<ConnectedPrinter.PrinterDock>) {
        // If the cache holds A and B and the new list has B and C, only A is removed. No driver is
        // created for C until getOrCreateDevice asks for it.
        val activeAddresses = printers.map { it.address }.toSet()
        devicesByAddress.keys.removeAll { it !in activeAddresses }
    }

    companion object {
        /**
         * Builds the per-dock text that is joined with commas for trackPrinterDockList.
         */
        private fun describeDock(d: PrinterDockResponse): String =
            "(name: ${d.name}, address: ${d.address}, selected: ${d.selected}, docked: ${d.docked})"
    }
}
