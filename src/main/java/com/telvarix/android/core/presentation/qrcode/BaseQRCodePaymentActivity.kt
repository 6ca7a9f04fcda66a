/*
 * QR payment: the camera scans the customer's QR code, the location is made available, and the
 * view model charges the amount with the code. Subclasses decide how success and failure end the
 * screen; the base opens the receipt and finishes.
 */
package com.telvarix.android.core.presentation.qrcode

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import com.telvarix.android.core.domain.model.Location
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.annotation.StringRes
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.map
import com.google.zxing.BinaryBitmap
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.databinding.CyActivityQrCodePaymentBinding
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.event.UserEventService
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences
import com.telvarix.android.core.infrastructure.service.location.LocationClient
import com.telvarix.android.core.presentation.BaseActivity
import com.telvarix.android.core.presentation.checkout.ReceiptActivity
import com.telvarix.android.core.presentation.common.Message2
import com.telvarix.android.core.presentation.common.MessageDialog
import com.telvarix.android.core.presentation.common.MessageDialogPresenter
import com.telvarix.android.core.presentation.viewmodel.Resource
import com.telvarix.android.core.presentation.viewmodel.toFactoryProducer
import com.telvarix.android.core.utils.PermissionUtils
import java.util.concurrent.Executors
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Implements LocationClient.Callback so a scanned payment continues once the location step has an
 * outcome. Implements MessageDialogPresenter so dialog button presses go to the view model.
 */
open class BaseQRCodePaymentActivity : BaseActivity(), LocationClient.Callback, MessageDialogPresenter {

    companion object {
        private const val EXTRA_AMOUNT = "amount"
        private const val EXTRA_MEMO = "memo"
        private const val EXTRA_INSTRUCTIONS = "instructions"

        /**
         * activityClass lets a subclass be started with the same extras. instructions is a string
         * resource id that onCreate shows above the scanner.
         */
        fun createIntent(
            activity: Context,
            activityClass: Class<out BaseQRCodePaymentActivity>,
            amount: Int,
            memo: String?,
            @StringRes instructions: Int,
        ): Intent = Intent(activity, activityClass)
            .putExtra(EXTRA_AMOUNT, amount)
            .putExtra(EXTRA_MEMO, memo)
            .putExtra(EXTRA_INSTRUCTIONS, instructions)
    }

    @Inject
    lateinit var locationClient: LocationClient

    @Inject
    lateinit var userEventService: UserEventService

    @Inject
    lateinit var qrCodePaymentViewModelFactory: QRCodePaymentViewModel.Factory

    @Inject
    lateinit var applicationPreferences: ApplicationPreferences

    protected lateinit var binding: CyActivityQrCodePaymentBinding

    /**
     * Read from the intent on every access, so a missing extra gives 0. The view model is created
     * with this same value.
     */
    val amount: Int
        get() = intent.getIntExtra(EXTRA_AMOUNT, 0)

    val memo: String?
        get() = intent.getStringExtra(EXTRA_MEMO)

    /**
     * Created lazily on first access, so the factory must be injected before then. The amount
     * given to the factory is fixed at creation.
     */
    protected val viewModel: QRCodePaymentViewModel by viewModels(
        factoryProducer = { qrCodePaymentViewModelFactory.create(amount) }.toFactoryProducer()
    )

    /**
     * One thread for all frames, so analyze never runs twice at once and the shared qrCodeReader
     * serves one frame at a time. It is shut down in onDestroy.
     */
    private val analysisExecutor = Executors.newSingleThreadExecutor()
    private val qrCodeReader = QRCodeReader()

    // Only read and written on the main thread; the analyzer posts its result there.
    private var isScanning = true
    /**
     * Kept after a scan so onLocationServicesAvailable and ProceedAnyway can pay with it. Only
     * resumeScanning clears it.
     */
    private var scannedQrCode: String? = null
    /**
     * Starts on the back camera; switchCamera toggles it and binds again.
     */
    private var lensFacing = CameraSelector.LENS_FACING_BACK

    /**
     * The launchers are registered as fields, before the activity starts, as the Activity Result
     * API requires. A refused camera permission ends the screen with RESULT_CANCELED.
     */
    private val cameraPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted -> if (granted) startCamera() else handlePaymentFailed(Activity.RESULT_CANCELED) }

    // The settings screen gives no result; the availability is checked again on return.
    private val locationSettingsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { locationClient.ensureAvailability(this) }

    /**
     * The permission results go to the location client unchanged.
     */
    private val locationPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { results -> locationClient.processPermissionRequestResults(results) }

    override fun getToolBarId(): Int = binding.toolbar.id

    override fun onCreate(savedInstanceState: Bundle?) {
        // The SDK subclass injects its fields itself before calling super.
        if (!::qrCodePaymentViewModelFactory.isInitialized) {
            // When no user object graph exists, the safe calls skip injection, so nothing is
            // injected here.
            CoreApplication.userObjectGraph?.coreUserUiComponentBuilder()?.build()?.inject(this)
        }
        super.onCreate(savedInstanceState)
        // A subclass that finished before super.onCreate (no user session) has nothing injected.
        if (isFinishing) return
        // Inflated against the decor view with attachToRoot false: layout params are resolved, and
        // setContentView does the attaching.
        binding = CyActivityQrCodePaymentBinding.inflate(layoutInflater, window.decorView as? ViewGroup, false)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        setToolbarActionBarDisplayHomeAsUpEnabled(true)
        binding.qrCodeScanner.scanInstructions.setText(intent.getIntExtra(EXTRA_INSTRUCTIONS, 0))
        binding.qrCodeScanner.cameraSwitch.setOnClickListener { switchCamera() }

        // Every state goes to render. The two observers below react only when their mapped value
        // changes.
        viewModel.state.observe(this) { state -> render(state) }
        // Distinct, so a later emission never ends the screen a second time.
        viewModel.state.map { it.preconditionError }.distinctUntilChanged().observe(this) { error ->
            when (error) {
                // These numeric codes, along with 1 for an unrecoverable error in render, are the
                // result code the caller receives through setResult.
                PreconditionError.AmountRangeError -> handlePaymentFailed(3)
                PreconditionError.UnsupportedPaymentMethod -> handlePaymentFailed(2)
                null -> Unit
            }
        }
        // A repeated state with the same status does nothing. A Failure with a null error shows no
        // dialog.
        viewModel.state.map { it.status }.distinctUntilChanged().observe(this) { status ->
            if (status is Resource.Success) {
                when (val paymentStatus = status.data) {
                    is PaymentStatus.Succeeded -> handlePaymentSuccess(paymentStatus.transaction)
                    PaymentStatus.Canceled -> handlePaymentFailed(Activity.RESULT_CANCELED)
                    PaymentStatus.TimeoutWechat -> viewModel.showWechatTimeoutDialog()
                    PaymentStatus.TimeoutQRCode -> viewModel.showQrCodeTimeoutDialog()
                    else -> Unit
                }
            } else if (status is Resource.Failure) {
                status.error?.let { viewModel.showRequestError(it) }
            }
        }

        // Subclasses can skip the camera entirely. Otherwise the preview starts at once if
        // permission is held, or after the request grants it.
        if (shouldStartCamera()) {
            if (PermissionUtils.hasPermissions(this, Manifest.permission.CAMERA)) {
                startCamera()
            } else {
                cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
            }
        }
    }

    /**
     * Stops the analysis thread once the activity is gone; shutdown lets a frame already running
     * finish.
     */
    override fun onDestroy() {
        super.onDestroy()
        analysisExecutor.shutdown()
    }

    /**
     * The toolbar Up arrow acts like Back, so any registered back handling runs for it too.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressedDispatcher.onBackPressed()
        return true
    }

    /**
     * Returning false keeps the camera off, and no camera permission is requested.
     */
    open fun shouldStartCamera(): Boolean = true

    /**
     * Scanned codes are ignored from here until resumeScanning runs after a recoverable error.
     */
    fun pauseScanning() {
        isScanning = false
    }

    private fun resumeScanning() {
        scannedQrCode = null
        isScanning = true
    }

    /**
     * Opens the receipt before finishing and reports RESULT_OK to the caller.
     */
    open fun handlePaymentSuccess(transaction: Transaction) {
        ReceiptActivity.startActivity(this, transaction, true)
        setResult(RESULT_OK)
        finish()
    }

    /**
     * Whatever the code, the screen finishes; the code becomes the activity result.
     */
    open fun handlePaymentFailed(errorCode: Int) {
        setResult(errorCode)
        finish()
    }

    override fun onMessageAction(messageId: String, buttonType: MessageDialog.ButtonType) {
        viewModel.onMessageAction(messageId, buttonType)
    }

    private fun render(state: QRCodePaymentUiState) {
        binding.testAccountWarning.visibility = if (state.isSandBox) View.VISIBLE else View.GONE

        // A null message clears both dialogs. A ProcessingMessage shows only the progress dialog.
        // Any other message replaces the progress dialog with a message dialog.
        when (val message = state.message) {
            null -> {
                dismissTelvarixProgressDialog()
                closeMessageDialog(this)
            }
            is Message2.ProcessingMessage -> showTelvarixProgressProcessingDialog()
            else -> {
                dismissTelvarixProgressDialog()
                showAsDialog(message, this)
            }
        }

        // Each event is removed from the view model before it is handled, so a later state
        // emission does not handle it again.
        state.events.forEach { event ->
            viewModel.removeEvent(event)
            when (event) {
                // The state is reset, and resumeScanning clears the old code so the scanner
                // accepts the next one.
                PaymentEvent.ErrorRecoverable -> {
                    viewModel.resetState()
                    resumeScanning()
                }
                PaymentEvent.ErrorUnrecoverable -> handlePaymentFailed(1)
                // Both events run the location availability check again.
                PaymentEvent.LocationPermissionRequired,
                PaymentEvent.LocationPermissionRefused -> locationClient.ensureAvailability(this)
                PaymentEvent.SettingsRequired,
                PaymentEvent.RetrySettings -> locationSettingsLauncher.launch(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                // Pays with the location the client has right now, without waiting for a valid
                // one. Does nothing if no code was scanned.
                PaymentEvent.ProceedAnyway -> scannedQrCode?.let { pay(it, locationClient.getCurrentLocation()) }
                PaymentEvent.Abort -> handlePaymentFailed(Activity.RESULT_CANCELED)
                // These events need no action from the activity.
                PaymentEvent.Polling,
                PaymentEvent.RequiresCustomerConfirmation -> Unit
            }
        }
    }

    /**
     * The binding runs on the main executor once the provider is ready. unbindAll comes first, so
     * a second call from switchCamera replaces the earlier use cases instead of adding to them.
     */
    private fun startCamera() {
        val providerFuture = ProcessCameraProvider.getInstance(this)
        providerFuture.addListener({
            val provider = providerFuture.get()
            val preview = Preview.Builder().build().also {
                it.surfaceProvider = binding.qrCodeScanner.cameraPreview.surfaceProvider
            }
            // KEEP_ONLY_LATEST drops frames while analyze is busy, so the scanner works on the
            // newest frame and no queue builds up.
            val analysis = ImageAnalysis.Builder()
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .build()
                .also { it.setAnalyzer(analysisExecutor, ::analyze) }
            provider.unbindAll()
            provider.bindToLifecycle(
                this,
                CameraSelector.Builder().requireLensFacing(lensFacing).build(),
                preview,
                analysis
            )
        }, ContextCompat.getMainExecutor(this))
    }

    /**
     * Toggles between the back and front lens and rebinds through startCamera.
     */
    private fun switchCamera() {
        lensFacing = if (lensFacing == CameraSelector.LENS_FACING_BACK) {
            CameraSelector.LENS_FACING_FRONT
        } else {
            CameraSelector.LENS_FACING_BACK
        }
        startCamera()
    }

    // Runs on the analysis thread: reads the luminance plane and looks for a QR code in it.
    private fun analyze(image: ImageProxy) {
        // use closes the ImageProxy on every path. CameraX delivers no further frame to the
        // analyzer until the current one is closed.
        image.use {
            val plane = it.planes[0]
            val buffer = plane.buffer
            // Copies the whole first plane, row padding included. rowStride is passed as the data
            // width, so each row starts at the right offset while only it.width columns are read.
            // For example, with width 640 and rowStride 704, 640 of every 704 bytes are read.
            val bytes = ByteArray(buffer.remaining()).also(buffer::get)
            val source = PlanarYUVLuminanceSource(
                bytes, plane.rowStride, it.height, 0, 0, it.width, it.height, false
            )
            // A frame with no readable code throws ReaderException and gives null. reset in
            // finally clears the reader between frames.
            val text = try {
                qrCodeReader.decode(BinaryBitmap(HybridBinarizer(source))).text
            } catch (e: ReaderException) {
                null
            } finally {
                qrCodeReader.reset()
            }
            // Hands the text to the main thread, where the scanning flags are read and written.
            if (text != null) runOnUiThread { onQrCodeScanned(text) }
        }
    }

    private fun onQrCodeScanned(qrCode: String) {
        // Drops codes while paused or once viewModel.isLoaded() is true. Pausing right away means
        // a burst of frames with the same code starts only one location check.
        if (!isScanning || viewModel.isLoaded()) return
        pauseScanning()
        scannedQrCode = qrCode
        // The payment waits for the location client's outcome through the callbacks below.
        locationClient.ensureAvailability(this)
    }

    override fun onLocationServicesAvailable() {
        // Nothing is paid if no code has been scanned.
        val qrCode = scannedQrCode ?: return
        // Runs in lifecycleScope, so if the activity is destroyed before getValidLocation returns,
        // the payment is not started.
        lifecycleScope.launch { pay(qrCode, locationClient.getValidLocation(1_000L)) }
    }

    private fun pay(qrCode: String, location: Location) {
        viewModel.performPayment(amount, memo, qrCode, location)
    }

    override fun onLocationPermissionsRequired(requiredPermissions: Array<out String>) {
        // Copies the array into a plain Array<String>, the type the launcher takes.
        locationPermissionLauncher.launch(arrayOf(*requiredPermissions))
    }

    /**
     * The refusal and settings callbacks only ask the view model for a dialog; the user's choice
     * comes back as a PaymentEvent in render.
     */
    override fun onLocationPermissionsRefused() {
        viewModel.showLocationPermissionRefusalDialog()
    }

    override fun onLocationSettingsChangeRequired() {
        viewModel.showLocationSettingChangeDialog()
    }

    override fun onLocationSettingsChangeRefused() {
        viewModel.showLocationSettingsRefusedDialog()
    }
}
