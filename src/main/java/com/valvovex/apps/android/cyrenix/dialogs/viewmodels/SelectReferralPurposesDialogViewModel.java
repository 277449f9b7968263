/*
 * Backs a dialog where the user ticks referral purposes and subpurposes, and returns the chosen
 * list as the positive result. The first Input supplies the starting selection and, optionally, a
 * configuration asset; without an asset the cached primary asset is loaded instead. The asset's
 * purposes are turned once into ReferralPurposeData, and purposeGroupList builds one PurposeGroup
 * per asset purpose, each pre-marked from the working list. Each group and subpurpose row exposes
 * a selection function that adds or removes entries in the shared workingPurposeList, which
 * createPositiveDialogResult sorts and returns.
 */
package com.valvovex.apps.android.cyrenix.dialogs.viewmodels;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.caches.CachedMedicalBusinessDataContainer;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserverFactory;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.helpers.ReferralPurposeData;
import com.valvovex.apps.android.cyrenix.common.models.IReferral;
import com.valvovex.apps.android.cyrenix.common.models.IReferralPurpose;
import com.valvovex.apps.android.cyrenix.common.models.asset.MedicalBusinessConfigurationAsset;
import com.valvovex.apps.android.cyrenix.helpers.Utils;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

/**
 * The dialog result type is the edited list of purposes; the third type argument is unused and set
 * to Void.
 */
public class SelectReferralPurposesDialogViewModel extends DialogViewModelBase<SelectReferralPurposesDialogViewModel.Input, List<IReferral.Default .Purpose>, Void> {

  public static class InputAndObserver extends DialogInputAndViewModelObserver<Input, SelectReferralPurposesDialogViewModel> {
    /**
     * Shared factory that pairs an Input with a dialog observer, so the dialog layer can create
     * this view model by class without a subclass per call site.
     */
    public static final DialogInputAndViewModelObserverFactory<Input, List<IReferral.Default.Purpose>, Void, SelectReferralPurposesDialogViewModel> FACTORY =
        new DialogInputAndViewModelObserverFactory<Input, List<IReferral.Default.Purpose>, Void, SelectReferralPurposesDialogViewModel>() {
          @Override
          public DialogInputAndViewModelObserver<Input, SelectReferralPurposesDialogViewModel> createDialogInputAndViewModelObserver(Input input, DialogViewModelObserver<SelectReferralPurposesDialogViewModel> dialogViewModelObserver) {
            return new InputAndObserver(input, dialogViewModelObserver);
          }
        };

    public InputAndObserver(Input input, DialogViewModelObserver<SelectReferralPurposesDialogViewModel> dialogViewModelObserver) {
      super(input, dialogViewModelObserver);
    }

    @Override
    public Class<SelectReferralPurposesDialogViewModel> getViewModelClass() {
      return SelectReferralPurposesDialogViewModel.class;
    }
  }

  /**
   * Parcelable dialog input; setters return this so callers can chain them, for example new
   * Input().setPurposeList(list).setMedicalBusinessConfigurationAsset(asset).
   */
  public static class Input implements Parcelable {
    /**
     * Shared default used when the input stream ends without emitting; both setters throw, so this
     * one instance cannot be changed by any caller.
     */
    public static final Input EMPTY_INSTANCE = new Input() {
      @Override
      public Input setPurposeList(List<IReferral.Default.Purpose> purposeList) {
        throw new UnsupportedOperationException();
      }

      @Override
      public Input setMedicalBusinessConfigurationAsset(MedicalBusinessConfigurationAsset medicalBusinessConfigurationAsset) {
        throw new UnsupportedOperationException();
      }
    };
    public static final Creator<Input> CREATOR = new Creator<Input>() {
      @Override
      public Input createFromParcel(Parcel source) {
        return new Input(source);
      }

      @Override
      public Input[] newArray(int size) {
        return new Input[size];
      }
    };

    private List<IReferral.Default.Purpose> purposeList;

    private MedicalBusinessConfigurationAsset medicalBusinessConfigurationAsset;
    /**
     * Records that the setter was called, even with null, so a null asset can be told apart from
     * no asset; the loading pipeline still falls back to the cache when the asset is null.
     */
    private boolean medicalBusinessConfigurationAssetSet;

    public Input() {

    }

    /**
     * Reads fields in the same order writeToParcel writes them: purpose list, asset, then the set
     * flag; changing either side alone corrupts restored input.
     */
    protected Input(Parcel in) {
      purposeList = in.createTypedArrayList(IReferral.Default.Purpose.CREATOR);
      medicalBusinessConfigurationAsset = in.readParcelable(MedicalBusinessConfigurationAsset.class.getClassLoader());
      medicalBusinessConfigurationAssetSet = Utils.readParcelBoolean(in);
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
      parcel.writeTypedList(purposeList);
      parcel.writeParcelable(medicalBusinessConfigurationAsset, i);
      Utils.writeParcelBoolean(medicalBusinessConfigurationAssetSet, parcel);
    }

    public Input setPurposeList(List<IReferral.Default.Purpose> purposeList) {
      this.purposeList = purposeList;
      return this;
    }

    /**
     * Setting the asset also raises the set flag, which is what lets the loading pipeline skip the
     * cache.
     */
    public Input setMedicalBusinessConfigurationAsset(MedicalBusinessConfigurationAsset medicalBusinessConfigurationAsset) {
      this.medicalBusinessConfigurationAsset = medicalBusinessConfigurationAsset;
      medicalBusinessConfigurationAssetSet = true;
      return this;
    }

    @Override
    public String toString() {
      return "Input{" +
          "purposeList=" + purposeList +
          ", medicalBusinessConfigurationAsset=" + medicalBusinessConfigurationAsset +
          ", medicalBusinessConfigurationAssetSet=" + medicalBusinessConfigurationAssetSet +
          '}';
    }
  }

  /**
   * One top-level purpose from the asset plus its subpurpose rows; an inner class so its selection
   * functions can edit the enclosing view model's workingPurposeList directly.
   */
  public class PurposeGroup {
    public class PurposeAndSubpurpose {
      /**
       * Returns a Completable that does the edit only when subscribed, so the UI chooses when the
       * change takes effect; the row's selected flag is updated after the list change.
       */
      public final Function<Boolean, Completable> consumeSelectionChange = new Function<Boolean, Completable>() {
        @Override
        public Completable apply(final Boolean selected) {
          return Completable.fromAction(new Action() {
            @Override
            public void run() {
              if (selected) {
                // Make sure we don't add this to the list if it's already there.
                boolean found = false;
                for (IReferral.Default.Purpose purpose : workingPurposeList) {
                  if (assetPurpose.getURI().equals(purpose.getPurposeUri()) && assetSubpurpose.getURI().equals(purpose.getSubPurposeUri())) {
                    found = true;
                    break;
                  }
                }
                if (!found)
                  workingPurposeList.add(new IReferral.Default.Purpose().setPurpose(assetPurpose.getName()).setPurposeUri(assetPurpose.getURI()).setSubPurpose(assetSubpurpose.getName()).setSubPurposeUri(assetSubpurpose.getURI()));
              } else {
                // Deselecting removes every entry whose purpose and subpurpose URIs both match, so
                // duplicates already in the preset list are all cleared.
                for (Iterator<IReferral.Default.Purpose> i = workingPurposeList.iterator(); i.hasNext(); ) {
                  IReferral.Default.Purpose purpose = i.next();
                  if (assetPurpose.getURI().equals(purpose.getPurposeUri()) && assetSubpurpose.getURI().equals(purpose.getSubPurposeUri())) {
                    i.remove();
                  }
                }
              }
              PurposeAndSubpurpose.this.selected = selected;
            }
          });
        }
      };

      private final IReferralPurpose assetSubpurpose;

      private CharSequence label;
      private boolean selected;

      private PurposeAndSubpurpose(IReferralPurpose assetSubpurpose) {
        this.assetSubpurpose = assetSubpurpose;
      }

      public CharSequence getLabel() {
        return label;
      }

      public boolean isSelected() {
        return selected;
      }

      @Override
      public String toString() {
        return "PurposeAndSubpurpose{" +
            "label=" + label +
            ", selected=" + selected +
            ", assetSubpurpose=" + assetSubpurpose +
            '}';
      }
    }

    final IReferralPurpose assetPurpose;

    private CharSequence purposeLabel;
    private boolean purposeSelectable;
    private boolean purposeSelected;

    private List<PurposeAndSubpurpose> purposeAndSubpurposes;

    /**
     * Purpose-level toggle, used for purposes that have no subpurposes; it adds an entry with only
     * name and purpose URI, leaving the subpurpose fields unset.
     */
    public final Function<Boolean, Completable> consumePurposeSelectionChange = new Function<Boolean, Completable>() {
      @Override
      public Completable apply(final Boolean selected) {
        return Completable.fromAction(new Action() {
          @Override
          public void run() {
            if (selected) {
              // Make sure we don't add this to the list if it's already there.
              boolean found = false;
              // Matching here is by purpose URI alone, so any existing entry for this purpose,
              // with or without a subpurpose, counts as already present and blocks the add.
              for (IReferral.Default.Purpose purpose : workingPurposeList) {
                if (assetPurpose.getURI().equals(purpose.getPurposeUri())) {
                  found = true;
                  break;
                }
              }
              if (!found)
                workingPurposeList.add(new IReferral.Default.Purpose().setPurpose(assetPurpose.getName()).setPurposeUri(assetPurpose.getURI()));
            } else {
              // Removal also matches on purpose URI alone, so it drops every entry for this
              // purpose, including any that carry a subpurpose.
              for (Iterator<IReferral.Default.Purpose> i = workingPurposeList.iterator(); i.hasNext(); ) {
                IReferral.Default.Purpose purpose = i.next();
                if (assetPurpose.getURI().equals(purpose.getPurposeUri())) {
                  i.remove();
                }
              }
            }
            purposeSelected = selected;
          }
        });
      }
    };

    /**
     * Builds the group's display state from the preset list; nothing is written to
     * workingPurposeList here.
     */
    private PurposeGroup(IReferralPurpose assetPurpose, List<IReferral.Default.Purpose> purposeList) {
      this.assetPurpose = assetPurpose;
      List<? extends IReferralPurpose> subpurposes = assetPurpose.getSubPurposes();

      purposeLabel = assetPurpose.getName();
      // A purpose is directly selectable only when it has no subpurposes; otherwise the choice is
      // made on the subpurpose rows.
      purposeSelectable = Utils.isEmptyList(subpurposes);
      purposeSelected = false;
      if (purposeSelectable) {
        for (IReferral.Default.Purpose presetPurpose : purposeList) {
          if (assetPurpose.getURI().equals(presetPurpose.getPurposeUri())) {
            // A preset entry selects the bare purpose only if its subpurpose name is blank; an
            // entry for the same purpose with a subpurpose name does not tick it.
            if (Utils.isBlank(presetPurpose.getSubPurpose())) {
              purposeSelected = true;
            }
          }
        }
      }

      // Example: purpose URI A with subpurposes B and C and preset list [{A, B}] gives a
      // non-selectable group whose B row is selected and C row is not.
      if (!Utils.isEmptyList(subpurposes)) {
        purposeAndSubpurposes = new ArrayList<>(subpurposes.size());

        for (IReferralPurpose subpurpose : subpurposes) {
          PurposeAndSubpurpose purposeAndSubpurpose = new PurposeAndSubpurpose(subpurpose);
          purposeAndSubpurpose.label = subpurpose.getName();
          for (IReferral.Default.Purpose presetPurpose : purposeList) {
            if (assetPurpose.getURI().equals(presetPurpose.getPurposeUri()) &&
                subpurpose.getURI().equals(presetPurpose.getSubPurposeUri())) {
              purposeAndSubpurpose.selected = true;
            }
          }
          purposeAndSubpurposes.add(purposeAndSubpurpose);
        }

        // Callers get a read-only row list; row state changes only through each row's selection
        // function.
        purposeAndSubpurposes = Collections.unmodifiableList(purposeAndSubpurposes);
      } else {
        purposeAndSubpurposes = Collections.emptyList();
      }
    }

    public List<PurposeAndSubpurpose> getPurposeAndSubpurposes() {
      return purposeAndSubpurposes;
    }

    public CharSequence getPurposeLabel() {
      return purposeLabel;
    }

    public boolean isPurposeSelectable() {
      return purposeSelectable;
    }

    public boolean isPurposeSelected() {
      return purposeSelected;
    }

    @Override
    public String toString() {
      return "PurposeGroup{" +
          "purposeLabel=" + purposeLabel +
          ", purposeSelectable=" + purposeSelectable +
          ", purposeSelected=" + purposeSelected +
          ", purposeAndSubpurposes=" + purposeAndSubpurposes +
          ", assetPurpose=" + assetPurpose +
          '}';
    }
  }

  /**
   * Loads purpose data once; cache() replays the same result to every subscriber instead of
   * reading the input and asset again.
   */
  private final Single<ReferralPurposeData> purposeDataSingle;
  private ReferralPurposeData purposeData;

  /**
   * The selection being edited; purpose groups and their rows write to it, and
   * createPositiveDialogResult returns it.
   */
  private List<IReferral.Default.Purpose> workingPurposeList;

  private SelectReferralPurposesDialogViewModel(CyreNixApplication app, CachedMedicalBusinessDataContainer cachedMedicalBusinessDataContainer) {
    super(app);

    // Starts as an immutable empty list; setInput must replace it before any selection function
    // runs, since adding to Collections.emptyList() throws.
    workingPurposeList = Collections.emptyList();

    // Takes only the first Input, or EMPTY_INSTANCE if the stream ends empty; EMPTY_INSTANCE has
    // no asset flag, so it always leads to the cached primary asset.
    purposeDataSingle = input()
        .take(1)
        .single(Input.EMPTY_INSTANCE)
        .flatMap(new Function<Input, Single<MedicalBusinessConfigurationAsset>>() {
          @Override
          public Single<MedicalBusinessConfigurationAsset> apply(final Input input) {
            // A supplied non-null asset is used as is, and the cache is skipped. A null asset falls
            // back to the cached primary asset.
            return
                input.medicalBusinessConfigurationAssetSet && input.medicalBusinessConfigurationAsset != null ?
                    Single.just(input.medicalBusinessConfigurationAsset) :
                    cachedMedicalBusinessDataContainer.getPrimaryMedicalBusinessConfigurationAsset();
          }
        })
        .map(new Function<MedicalBusinessConfigurationAsset, ReferralPurposeData>() {
          @Override
          public ReferralPurposeData apply(MedicalBusinessConfigurationAsset medicalBusinessConfigurationAsset) {
            return new ReferralPurposeData(medicalBusinessConfigurationAsset.referralPurposes);
          }
        })
        .doOnSuccess(new Consumer<ReferralPurposeData>() {
          @Override
          public void accept(ReferralPurposeData referralPurposeData) {
            // Stores the loaded data so createPositiveDialogResult can sort with it later without
            // subscribing again.
            purposeData = referralPurposeData;
          }
        })
        .cache();
  }

  @Override
  protected List<IReferral.Default.Purpose> createPositiveDialogResult() {
    // Requires purposeDataSingle to have succeeded, since purposeData stays null until then; the
    // sort is done on the working list itself before it is returned.
    purposeData.sortPurposes(workingPurposeList);
    return workingPurposeList;
  }

  @Override
  public void setInput(Input input) {
    super.setInput(input);
    // Rebuilds the working list from the input's purpose list through the Utils helpers, replacing
    // the initial empty list so later selection edits have a list to change.
    workingPurposeList = Utils.newListIfNull(Utils.<IReferral.Default.Purpose>cloneList(input.purposeList, IReferral.Default.Purpose.class));
  }

  public Observable<List<PurposeGroup>> purposeGroupList() {
    // Waits for the purpose data, then builds groups from the working list as it stands at that
    // moment; later edits change group state through the selection functions, not by re-emitting.
    return purposeDataSingle.flatMapObservable((purposeData -> {
      return Observable.just(workingPurposeList)
          .map(new Function<List<IReferral.Default.Purpose>, List<PurposeGroup>>() {
            @Override
            public List<PurposeGroup> apply(List<IReferral.Default.Purpose> purposeList) {
              // With no purposes in the asset the dialog shows no groups, whatever the preset list
              // holds.
              if (Utils.isEmptyList(purposeData.purposes)) {
                return Collections.emptyList();
              } else {
                List<PurposeGroup> purposeGroups = new ArrayList<>(purposeList.size());
                for (IReferralPurpose purpose : purposeData.purposes) {
                  purposeGroups.add(new PurposeGroup(purpose, purposeList));
                }
                return purposeGroups;
              }
            }
          });
    }));
  }


  public static class Factory implements ViewModelProvider.Factory {
    private final CyreNixApplication app;
    private final CachedMedicalBusinessDataContainer cachedMedicalBusinessDataContainer;

    @Inject
    Factory(CyreNixApplication app, CachedMedicalBusinessDataContainer cachedMedicalBusinessDataContainer) {
      this.app = app;
      this.cachedMedicalBusinessDataContainer = cachedMedicalBusinessDataContainer;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
      // Creates this view model when the requested class is this class or one of its supertypes;
      // any other class throws.
      if (modelClass.isAssignableFrom(SelectReferralPurposesDialogViewModel.class)) {
        return (T) new SelectReferralPurposesDialogViewModel(app, cachedMedicalBusinessDataContainer);
      }
      throw new IllegalArgumentException("modelClass must be " + SelectReferralPurposesDialogViewModel.class.getName());
    }
  }

}
