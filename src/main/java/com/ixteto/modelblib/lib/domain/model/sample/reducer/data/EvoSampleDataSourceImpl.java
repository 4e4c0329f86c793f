/*
 * Supplies album media for PREMIUM products by casting the product to XStarPremiumAircraft and
 * converting its album to the Rx form once, in the constructor. getMediaInfoList then asks that
 * album for media with the fixed arguments 0 and 20. The SampleState passed in is stored with the
 * product.
 */
package com.ixteto.modelblib.lib.domain.model.sample.reducer.data;

import com.ixteto.common.album.MediaInfo;
import com.ixteto.modelblib.lib.presenter.state.SampleState;
import com.ixteto.sdk.album.rx.RxIxtetoAlbum;
import com.ixteto.sdk.product.BaseProduct;
import com.ixteto.sdk.product.XStarPremiumAircraft;

import io.reactivex.Observable;

import java.util.List;

public class EvoSampleDataSourceImpl implements SampleDataSource {
    private final XStarPremiumAircraft currentProduct;

    private final RxIxtetoAlbum ixtetoAlbum;

    private final SampleState mSampleState;

    public EvoSampleDataSourceImpl(BaseProduct product,
                            SampleState sampleState) {
        // Throws ClassCastException for any other product type; SampleReducer only builds this
        // source for PREMIUM.
        currentProduct = (XStarPremiumAircraft) product;
        ixtetoAlbum = currentProduct.getAlbum().toRx();
        mSampleState = sampleState;
    }

    @Override
    public Observable<List<MediaInfo>> getMediaInfoList() {
        // Uses the same fixed arguments as the X_STAR source, so both product types return the
        // same slice.
        return ixtetoAlbum.getMedia(0, 20);
    }
}
